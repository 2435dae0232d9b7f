/*
 * EventBus event from list rows to their screen: follow/unfollow, pin to top, or change message
 * reminders, with the values of the action in the order the row posts them.
 */
package com.alsania.event;

public class HistoryRecordEvent {

    public enum Type {
        FOLLOW, GET_TOP, CHANGE_MESSAGE_STATE
    }

    private final Type type;
    private final Object[] values;

    public HistoryRecordEvent(Type type, Object... values) {
        this.type = type;
        this.values = values;
    }

    public Type getType() {
        return type;
    }

    public Object[] getValues() {
        return values;
    }
}
