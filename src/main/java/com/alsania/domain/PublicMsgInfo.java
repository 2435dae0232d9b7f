/*
 * Holds one styled public message and its background image URL. The background flag starts true
 * and reads true until setShowBg(false) is called.
 */
package com.alsania.domain;

import android.text.SpannableStringBuilder;

public class PublicMsgInfo {
    private SpannableStringBuilder content;
    private boolean isShowBg=true;
    private String bg_url;

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    public void setContent(SpannableStringBuilder content) {
        this.content = content;
    }

    public boolean isShowBg() {
        return isShowBg;
    }

    public void setShowBg(boolean showBg) {
        isShowBg = showBg;
    }
}
