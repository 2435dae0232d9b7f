/*
 * One tracking event: who (uid, device, session), what (category, page, action, type), when,
 * and its parameters as a map or as JSON.
 */
package com.alsania.tracker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain mutable holder with no checks or copying. The getters hand back the very map and
 * JSONObject that were set, so changes made through them show in the event.
 */
public class Event {
    private int uid;
    private String deviceId;
    private String sessionId;
    private String category;
    private String page;
    private String action;
    private EventType type;
    private long timestamp;
    /**
     * Starts as an empty HashMap, so getParams is non-null until setParams is called, and
     * setParams accepts null.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Stays null unless setJsonParams is called. Both this and params may be set at once, but
     * toString prints only params.
     */
    private JSONObject jsonParams;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getPage() { return page; }
    public void setPage(String page) { this.page = page; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public EventType getType() { return type; }
    public void setType(EventType type) { this.type = type; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public Map<String, Object> getParams() { return params; }
    public void setParams(Map<String, Object> params) { this.params = params; }
    public JSONObject getJsonParams() { return jsonParams; }
    public void setJsonParams(JSONObject jsonParams) { this.jsonParams = jsonParams; }

    @Override
    public String toString() {
        // Null fields print as "null". For example, category "live", page null, action "click",
        // type null and empty params give "live/null/click null {}".
        return category + "/" + page + "/" + action + " " + type + " " + params;
    }
}
