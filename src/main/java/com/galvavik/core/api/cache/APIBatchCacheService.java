/*
 * A cache in front of an API: one value or a batch of values by key, fetched when missing.
 */
package com.galvavik.core.api.cache;

import java.util.List;
import java.util.Map;

public interface APIBatchCacheService<K, V> {
    V getOne(K key);

    Map<K, V> batchRequest(List<K> keys);

    void invalidate(K key);

    void invalidateAll();
}
