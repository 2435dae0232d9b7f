/*
 * The status part of every reply: statuscode (0 = success) and message.
 */
package com.taltatec.resp;

import java.io.Serializable;

public class Status implements Serializable {
    public int statuscode;
    public String message;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMessage() {
        return message;
    }
}
