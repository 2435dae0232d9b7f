/*
 * An EventBus message to the hall page (HallFragment): a key naming the action and its one value.
 */
package com.alsania.view.hall;

public class CategoryRoomFragmentItem {
    private final String key;
    private final Object value;

    public CategoryRoomFragmentItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
