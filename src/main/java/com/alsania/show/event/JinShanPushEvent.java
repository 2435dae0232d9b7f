/*
 * Carries a streaming command: a Type plus either a Data payload or raw args, depending on the
 * constructor used. The other payload stays null, so receivers must read the one their sender
 * filled. Data likewise holds only one of a channel, a mute flag or raw args.
 */
package com.alsania.show.event;

public class JinShanPushEvent {

    private Type type;

    private Data data;

    private Object[] args;

    public JinShanPushEvent(Type type) {
        this.type = type;
    }

    public JinShanPushEvent(Type type, Data data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Overloads resolve before varargs: new JinShanPushEvent(type, data) picks the Data
     * constructor, and new JinShanPushEvent(type) picks the one-argument constructor. In both
     * cases args stays null rather than becoming an empty array.
     */
    public JinShanPushEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Object[] getArgs() {
        return args;
    }

    public enum Type {
        SET_PARAMS, START_STREAM, STOP_STREAM, START_GAME_RTC, START_RTC, STOP_RTC, SET_MUTE_AUDIO, SET_CAMERA_MIRROR, TOGGLE_TORCH, SWITCH_CAMERA, SHOW_MAGIC_PROP, HIDE_MAGIC_PROP,
        USE_FACE_UNITY_PROP, ERASE_FACE_UNITY_PROP , USE_FACE_UNITY_PROP_BY_ANCHOR,IS_PK_FAILED_STATE,CHANGE_TI_LIANG,CHANGE_TI_LIANG_MODE
    }

    public static class Data {

        private String channel;

        private boolean muteAudio;

        private Object[] args;

        /**
         * new Data("x") picks the String constructor and new Data(true) the boolean one, because
         * varargs applies only when no fixed match exists. In every other case muteAudio stays
         * false.
         */
        public Data(Object... args) {
            this.args = args;
        }

        public Data(String channel) {
            this.channel = channel;
        }

        public Data(boolean muteAudio) {
            this.muteAudio = muteAudio;
        }

        public String getChannel() {
            return channel;
        }

        public boolean isMuteAudio() {
            return muteAudio;
        }

        public Object[] getArgs() {
            return args;
        }

    }

}
