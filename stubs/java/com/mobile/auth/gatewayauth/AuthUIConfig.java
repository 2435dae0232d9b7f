/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served): how the one-key
 * login page looks; the stand-in shows no such page, so its settings are taken and dropped.
 */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    private AuthUIConfig() {
    }

    /**
     * Every setter here ignores its argument and create gives a config that holds none of the
     * settings, unlike the Aliyun SDK, whose builder keeps each value to style the one-key login
     * page.
     */
    public static class Builder {
        public Builder setNavText(String v) { return this; }
        public Builder setNavTextColor(int v) { return this; }
        public Builder setNavTextSize(int v) { return this; }
        public Builder setNavColor(int v) { return this; }
        public Builder setNavReturnImgPath(String v) { return this; }
        public Builder setStatusBarColor(int v) { return this; }
        public Builder setLightColor(boolean v) { return this; }
        public Builder setLogoHidden(boolean v) { return this; }
        public Builder setLogoImgPath(String v) { return this; }
        public Builder setLogoWidth(int v) { return this; }
        public Builder setLogoHeight(int v) { return this; }
        public Builder setSloganHidden(boolean v) { return this; }
        public Builder setSloganText(String v) { return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setSloganTextSize(int v) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setNumberSize(int v) { return this; }
        public Builder setLogBtnText(String v) { return this; }
        public Builder setLogBtnTextColor(int v) { return this; }
        public Builder setLogBtnTextSize(int v) { return this; }
        public Builder setLogBtnHeight(int v) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int v) { return this; }
        public Builder setLogBtnBackgroundPath(String v) { return this; }
        public Builder setWebNavColor(int v) { return this; }
        public Builder setWebNavTextColor(int v) { return this; }
        public Builder setAppPrivacyColor(int base, int clause) { return this; }
        public Builder setPrivacyBefore(String v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setSwitchAccHidden(boolean v) { return this; }
        public Builder setCheckboxHidden(boolean v) { return this; }
        public Builder setCheckedImgPath(String v) { return this; }
        public Builder setUncheckedImgPath(String v) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
