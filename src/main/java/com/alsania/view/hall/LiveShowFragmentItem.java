/*
 * An EventBus message to the live-list header (LiveShowsFragment): a key naming what to change and
 * the values it needs, the first of them also read alone through getValue.
 */
package com.alsania.view.hall;

public class LiveShowFragmentItem {
    private final String key;
    private final Object[] values;

    public LiveShowFragmentItem(String key, Object... values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return values.length > 0 ? values[0] : null;
    }

    public Object[] getValues() {
        return values;
    }
}
