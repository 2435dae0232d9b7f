/*
 * The login state the network library keeps: the access token sent as sessionid.
 */
package com.taltatec;

public class TaltaTecLoginResultInfo {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
