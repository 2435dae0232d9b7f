/*
 * EventBus message of the media library: a type and the values that go with it (see each Type).
 */
package com.domain;

public class MediaEvent {

    public enum Type {
        IF_H5_DIALOG_RESUME,
        // args: the changed ComposerNode
        BEAUTY_CHANGE,
        // the beauty settings were reset to their defaults
        BEAUTY_RESET,
        // args: filter name, filter strength (float)
        BEAUTY_FILTER_NAME,
        // args: filter strength (float)
        BEAUTY_FILTER_VALUE,
        // args: link type (int), restore full size (boolean)
        CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_LAYOUT_TO_FULL_SCREEN,
        // asks the host to confirm a reset; a yes comes back as RESET_BEAUTY
        SHOW_RESET_DIALOG,
        RESET_BEAUTY,
        // args: the beauty parameters (Map<String, Object>)
        BEAUTY_DIALOG_DISMISS
    }

    private final Type type;
    private final Object[] args;

    public MediaEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Type getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
