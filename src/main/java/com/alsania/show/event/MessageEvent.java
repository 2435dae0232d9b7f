/*
 * Pairs a Type with one payload, chosen by the constructor: a target uid, a single object or a
 * values array. The payloads not chosen stay 0 or null, so receivers read the one matching the
 * Type.
 */
package com.alsania.show.event;

public class MessageEvent {

    private Type type;

    private int toUid;

    private Object object;

    private Object[] values;

    public MessageEvent(Type type) {
        this.type = type;
    }

    public MessageEvent(Type type, int toUid) {
        this.type = type;
        this.toUid = toUid;
    }

    /**
     * A plain int picks the toUid constructor, but a boxed Integer lands here, since unboxing
     * ranks below reference widening. A single String also lands here, leaving getValues null. Two
     * or more objects fill values instead.
     */
    public MessageEvent(Type type, Object object) {
        this.type = type;
        this.object = object;
    }

    public MessageEvent(Type type, Object... values) {
        this.type = type;
        this.values = values;
    }

    public Type getType() {
        return type;
    }

    public int getToUid() {
        return toUid;
    }

    public Object getObject() {
        return object;
    }

    public Object[] getValues() {
        return values;
    }

    public enum Type {
        RECALLED_MESSAGE, KAIBO, CARD_OTHER, SHOW_CLOTH, SHOW_TOP_CHAT
        , SHOW_CHAT, SHOW_CHAT_MSG, SHOW_SERVICECENTER, RESUME_MINIMIZED_GAME,FIGHTKING_START,FIGHTKING_END,AUDIO_SHOW_ITEM_BEAUTY_DIALOG_DISMISS
        , ADD_ACCOUNT, CHANGE_ACCOUNT, KICK_OUT, HOME_TAB_NORMAL, HOME_TAB_UP_REFRESH, OTHER_TAB, HALL_TAB, SHOW_GIFT_DIALOG, CANCEL_PK_INVITE,SHOW_BIND_PHONE_H5_HALF_PAGE
    }

}
