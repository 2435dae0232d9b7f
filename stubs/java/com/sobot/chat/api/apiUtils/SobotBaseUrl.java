/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): the service's address.
 */
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    private static String sApiHost;

    public static void setApi_Host(String apiHost) {
        sApiHost = apiHost;
    }
}
