/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): the service's address (never reached here).
 */
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    public static void setApi_Host(String apiHost) {
    }
}
