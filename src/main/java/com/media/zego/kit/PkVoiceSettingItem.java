/*
 * A value holder that pairs a type tag, such as one of the string constants, with a volune value.
 * PK_VOICE is a mutable static shared by all code.
 */
package com.media.zego.kit;

public class PkVoiceSettingItem {

    public static final String ISPKING = "ISPKING";
    public static final String NOPKING = "NOPKING";
    public static final String IS_VOLUNE_TYPE = "IS_VOLUNE_TYPE";
    public static int PK_VOICE = 100;

    // 类型
    public String type;
    // 音量值
    public int volune;

    public PkVoiceSettingItem(String type) {
        this.type = type;
    }

    public PkVoiceSettingItem(int volune, String type) {
        this.volune = volune;
        this.type = type;
    }
}
