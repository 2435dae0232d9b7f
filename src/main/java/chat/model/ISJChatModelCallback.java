/*
 * Single callback through which SJChatModel returns every request result as a key-value map.
 */
package chat.model;

import java.util.HashMap;

public interface ISJChatModelCallback {

    public void callback(HashMap<Object, Object> callback);
}
