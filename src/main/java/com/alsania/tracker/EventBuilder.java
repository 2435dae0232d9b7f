/*
 * Assembles an Event through chained calls. create() makes a builder holding a new Event stamped
 * with the current time in milliseconds. Each setter writes straight into that Event and returns
 * the same builder. build() returns that same instance rather than a copy, so builder calls made
 * after build() still change it.
 */
package com.alsania.tracker;

import java.util.Map;

import org.json.JSONObject;

public class EventBuilder {

    private Event event;
    public static EventBuilder create() {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.event = new Event();
        eventBuilder.event.setTimestamp(System.currentTimeMillis());

        return eventBuilder;
    }

    public EventBuilder setCategory(String category) {
        event.setCategory(category);
        return this;
    }

    /**
     * Values added here become the "params" object that Tracker.send stores, while sendVideo sends
     * only the JSON params.
     */
    public EventBuilder addParam(String key, Object value) {
        event.getParams().put(key, value);
        return this;
    }

    public EventBuilder addJsonParam(JSONObject jsonParam) {
        event.setJsonParams(jsonParam);
        return this;
    }

    public Event build() {
        return event;
    }

    public EventBuilder setPage(String page) {
        event.setPage(page);
        return this;
    }

    public EventBuilder setAction(String action) {
        event.setAction(action);
        return this;
    }

    public EventBuilder setType(EventType eventType) {
        event.setType(eventType);
        return this;
    }

    public EventBuilder setParams(Map<String, Object> params) {
        event.setParams(params);
        return this;
    }
}
