/*
 * EventBus event of teen mode: start the hall's usage timer (START_TIMER) or close the screens
 * that listen for it (FINISH_ACTIVITY).
 */
package com.alsania.ui.juvenile.util;

public class JuvenileHallEvent {

    public enum Type {
        START_TIMER, FINISH_ACTIVITY
    }

    private final Type type;

    public JuvenileHallEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
