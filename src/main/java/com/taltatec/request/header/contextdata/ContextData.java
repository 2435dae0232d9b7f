/*
 * Holds one entry of the header context stack: the activity name it belongs to and its key/value
 * map. Both start as null and are returned exactly as they were set.
 */
package com.taltatec.request.header.contextdata;

import java.util.HashMap;

/**
 * 头部实体
 */

public class ContextData {

    private String mActivityName;

    private HashMap<String, String> mContextMap;

    public ContextData() {
    }

    public String getmActivityName() {
        return mActivityName;
    }

    public void setmActivityName(String mActivityName) {
        this.mActivityName = mActivityName;
    }

    public HashMap<String, String> getmContextMap() {
        return mContextMap;
    }

    public void setmContextMap(HashMap<String, String> mContextMap) {
        this.mContextMap = mContextMap;
    }
}
