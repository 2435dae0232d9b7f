/*
 * A gift category (tab) of the synced resources: its id and name.
 */
package com.alsania.resource;

public class ResourceGiftCategoryInfo {
    private int categoryId;
    private String name;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
