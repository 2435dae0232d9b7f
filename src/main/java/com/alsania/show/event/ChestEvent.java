/*
 * Pairs a chest event kind with untyped args. Receivers switch on type and must know which args
 * each kind carries, because nothing here checks them.
 */
package com.alsania.show.event;

public class ChestEvent {

    public Type type;

    public Object[] args;

    public ChestEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        /**
         * 有前端获得道具的宝箱
         */
        GET_PROP,
        /**
         * 关闭弹窗
         */
        DISMISS_DIALOG
    }

}
