/*
 * Carries an app-update Type with optional args. new UpdateMessageEvent(type) picks the
 * one-argument constructor, so args stays null rather than empty.
 */
package com.alsania.show.event;

public class UpdateMessageEvent {

    public Type type;

    public Object[] args;

    public UpdateMessageEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public UpdateMessageEvent(Type type) {
        this.type = type;
    }

    public enum Type {
        CHECKANDINSTALL_APK, INSTALL_APK, UPDATE_APP
    }

}
