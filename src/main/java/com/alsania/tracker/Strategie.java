/*
 * A server rule that switches tracking of one category/page/action on or off.
 */
package com.alsania.tracker;

/**
 * id and priority can only be written here, since no getter reads them; only category, page,
 * action and enabled are readable from outside.
 */
public class Strategie {
    private int id;
    private int priority;
    private String category;
    private String page;
    private String action;
    /**
     * Defaults to false, so a rule built without setEnabled(true) reads as switched off.
     */
    private boolean enabled;

    public void setId(int id) { this.id = id; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getPage() { return page; }
    public void setPage(String page) { this.page = page; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
