/*
 * Marks a cache in front of an API (AbstractBatchCacheService); nothing calls one through this type.
 */
package com.galvavik.core.api.cache;

public interface APIBatchCacheService<K, V> {
}
