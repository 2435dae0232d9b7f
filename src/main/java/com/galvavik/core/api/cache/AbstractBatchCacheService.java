/*
 * Read-through cache in front of an API. getOne and batchRequest first look in the Cache returned
 * by the subclass's getDataCache. Misses are fetched with getOneFromAPI or getBatchFromAPI, and
 * non-null results are stored back. batchRequest fetches its misses in chunks of batchSize.
 * APIException is logged and becomes a null or partial result instead of being thrown. The size,
 * capacity and seconds fields only have getters and setters; this class never reads them itself.
 */
package com.galvavik.core.api.cache;

import com.galvavik.core.api.client.APIException;
import com.galvavik.services.api.util.CollectionUtils;
import com.google.common.cache.Cache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBatchCacheService<K, V> implements APIBatchCacheService<K, V> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractBatchCacheService.class);
    private Integer cacheSeconds = 600;//600秒钟
    private Integer batchSize = 100;
    private long maximumSize = 10000L;
    private int initialCapacity = 1000;

    /**
     * A null from the API is not cached, so a key the API cannot resolve is fetched again on every
     * call.
     */
    public V getOne(K key) {
        try {
            V value = getDataCache().getIfPresent(key);
            if (value != null) {
                return value;
            } else {
                //缓存未命中
                value = getOneFromAPI(key);
                if (value != null) {
                    getDataCache().put(key, value);
                    return value;
                }
                return null;
            }
        } catch (APIException e) {
            // A failed fetch is logged and gives null, the same result as a key that was not
            // found.
            logger.error("getOne error with ex={}", key, e);
        }
        return null;
    }


    public abstract V getOneFromAPI(K key) throws APIException;

    public abstract Map<K, V> getBatchFromAPI(List<K> keys) throws APIException;


    public Map<K, V> batchRequest(List<K> keys) {

        // Keys hit in the cache and keys fetched from the API both end up in this one map.
        Map<K, V> result = Maps.newConcurrentMap();
        if (CollectionUtils.isEmpty(keys)) {
            return result;
        }

        List<K> missedKeys = Lists.newArrayList();
        //直接miss保存
        for (K key : keys) {
            // Null keys are skipped, because neither the Guava cache nor the concurrent result map
            // accepts null.
            if (key == null) {
                continue;
            }
            V v = getDataCache().getIfPresent(key);
            if (v == null) {
                missedKeys.add(key);
            } else {
                result.put(key, v);
            }
        }
        if (CollectionUtils.isEmpty(missedKeys)) {
            return result;
        }

        int fromIndex = 0;
        // Chunking example with batchSize 100 and 250 misses: the chunks are [0,100), [100,200)
        // and [200,250). Then fromIndex and toIndex are both 250, the next subList is empty and
        // the loop stops. With batchSize 0 the first subList is already empty, so no API call is
        // made.
        int toIndex = missedKeys.size() > batchSize ? batchSize : missedKeys.size();
        while (toIndex <= missedKeys.size()) {
            List<K> subList = missedKeys.subList(fromIndex, toIndex);
            // toIndex stops growing once it reaches the list size, so this empty-chunk check is
            // what ends the loop.
            if (subList.size() == 0) {
                break;
            }
            fromIndex = toIndex;
            toIndex = missedKeys.size() > toIndex + batchSize ? toIndex + batchSize : missedKeys.size();

            // A failing chunk is logged and skipped, and later chunks are still requested, so the
            // result can be partial.
            try {
                Map<K, V> resMap = getBatchFromAPI(subList);
                // Keys the API leaves out of resMap are absent from the result and are not cached.
                if (resMap != null) {
                    result.putAll(resMap);
                    getDataCache().putAll(resMap);
                }
            } catch (APIException e) {
                logger.error("getOne error with ex={}", subList, e);
            }
        }

        return result;
    }


    public abstract Cache<K, V> getDataCache();


    public void invalidate(K key) {
        getDataCache().invalidate(key);
    }

    public void invalidateAll() {
        getDataCache().invalidateAll();
    }

    public void invalidate(List<K> keys) {
        getDataCache().invalidateAll(keys);
    }


    public long getMaximumSize() {
        return maximumSize;
    }

    public int getInitialCapacity() {
        return initialCapacity;
    }


    public Integer getCacheSeconds() {
        return cacheSeconds;
    }

    public void setCacheSeconds(Integer cacheSeconds) {
        this.cacheSeconds = cacheSeconds;
    }

    public Integer getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(Integer batchSize) {
        this.batchSize = batchSize;
    }

    public void setMaximumSize(long maximumSize) {
        this.maximumSize = maximumSize;
    }

    public void setInitialCapacity(int initialCapacity) {
        this.initialCapacity = initialCapacity;
    }
}
