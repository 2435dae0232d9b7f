/*
 * A tracking event of the chat module, built by SJEventBuilder and handed to the app through
 * ISJChatCallback.callback: category, page, action, type, time and parameters.
 */
package chat.tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SJEvent {
    private String category;
    private String page;
    private String action;
    private SJEventType type;
    private long timestamp;
    /**
     * Starts as an empty HashMap, so callers can put into getParams at once; setParams stores the
     * given map itself, null included, so later changes to that map show in the event.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Kept apart from params; setting one does not change the other, and toString prints both.
     */
    private JSONObject jsonParams;

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getPage() { return page; }
    public void setPage(String page) { this.page = page; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public void setType(SJEventType type) { this.type = type; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public Map<String, Object> getParams() { return params; }
    public void setParams(Map<String, Object> params) { this.params = params; }
    public void setJsonParams(JSONObject jsonParams) { this.jsonParams = jsonParams; }

    @Override
    public String toString() {
        // Null fields print as null, and params prints through HashMap.toString, whose entry order
        // is not fixed, so compare events field by field rather than by this string.
        return "SJEvent{category=" + category + ", page=" + page + ", action=" + action + ", type=" + type
                + ", timestamp=" + timestamp + ", params=" + params + ", jsonParams=" + jsonParams + "}";
    }
}
