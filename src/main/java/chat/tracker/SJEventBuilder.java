/*
 * Assembles a tracking event through chained setters that each write straight into the single
 * SJEvent made by create(), and return the builder. build() hands back that same instance, so a
 * setter called after build still changes the returned event.
 */
package chat.tracker;

import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点事件构建器，初始化要需要调用create()方法
 */
public class SJEventBuilder {

    private SJEvent mSJEvent;

    /**
     * 创建SJEventBuilder需要调用这个方法
     */
    public static SJEventBuilder create() {
        SJEventBuilder builder = new SJEventBuilder();
        builder.mSJEvent = new SJEvent();
        // The time is fixed when the builder is created, not when build() runs, so a long setter
        // chain still carries the create() time.
        builder.mSJEvent.setTimestamp(System.currentTimeMillis());
        return builder;
    }

    public SJEventBuilder setCategory(String category) {
        mSJEvent.setCategory(category);
        return this;
    }

    public SJEventBuilder addParam(String key, Object value) {
        mSJEvent.getParams().put(key, value);
        return this;
    }

    public SJEventBuilder addJsonParam(JSONObject params) {
        mSJEvent.setJsonParams(params);
        return this;
    }

    public SJEvent build() {
        return mSJEvent;
    }

    public SJEventBuilder setPage(String page) {
        mSJEvent.setPage(page);
        return this;
    }

    public SJEventBuilder setAction(String action) {
        mSJEvent.setAction(action);
        return this;
    }

    public SJEventBuilder setType(SJEventType type) {
        mSJEvent.setType(type);
        return this;
    }

    public SJEventBuilder setParams(Map<String, Object> params) {
        mSJEvent.setParams(params);
        return this;
    }
}
