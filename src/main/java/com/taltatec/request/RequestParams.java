/*
 * Chains key-value puts into one HashMap for request calls; repeating a key keeps its latest
 * value.
 */
package com.taltatec.request;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private Map<String, Object> params = new HashMap<>();

    public RequestParams addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
