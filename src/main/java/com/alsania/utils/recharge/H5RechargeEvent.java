/*
 * EventBus message about recharging: with no argument a payment went through (PAY_SUCCESS); with a URL
 * the room is asked to show that recharge page in its half-screen dialog (SHOW_DIALOG).
 */
package com.alsania.utils.recharge;

public class H5RechargeEvent {

    public enum Type {
        PAY_SUCCESS, SHOW_DIALOG
    }

    private final Type type;
    private final String url;

    public H5RechargeEvent() {
        this.type = Type.PAY_SUCCESS;
        this.url = null;
    }

    public H5RechargeEvent(String url) {
        this.type = Type.SHOW_DIALOG;
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
