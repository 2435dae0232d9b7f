/*
 * Holds one whole map loaded by a CacheLoader and reloads it on an executor. getDataFuture submits
 * a new load when none exists, when a refresh was requested, or when expireTime milliseconds have
 * passed since the last submit. getData waits on that future only when no map is held yet or an
 * immediate refresh was forced. Otherwise it returns the last map while any reload runs in the
 * background. The load task writes data itself, so a failed load leaves the previous map in place.
 */
package com.galvavik.core.api.cache;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheEntry<K,V> {
	private static final Logger log = LoggerFactory.getLogger(CacheEntry.class);
	private volatile Map<K, V> data;
	private volatile Future<Map<K, V>> dataFuture;//異步load data
	private volatile Date timestamp;
	private volatile boolean toRefresh;
	private volatile boolean forceRefresh;
	private ExecutorService executorService;
	private CacheLoader<K, V> loader;
	private Integer expireTime;//expire time in milliseconds
	public CacheEntry(ExecutorService executorService,
			CacheLoader<K, V> loader) {
		this(executorService, loader, null);
	}

	public CacheEntry(ExecutorService executorService,
			CacheLoader<K, V> loader, Integer expireTime) {
		super();
		this.executorService = executorService;
		this.loader = loader;
		this.expireTime = expireTime;
	}

	public CacheEntry(CacheLoader<K, V> loader) {
		this(loader, null);
	}

	public CacheEntry(CacheLoader<K, V> loader, Integer expireTime) {
		// Each entry built this way gets its own single-thread pool, so its loads run one at a
		// time.
		this(newLoaderExecutor(), loader, expireTime);
	}

	private static ExecutorService newLoaderExecutor() {
		ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = Executors.defaultThreadFactory().newThread(r);
						t.setDaemon(true);
						return t;
					}
				});
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}

	public Map<K, V> getData() {
		Future<Map<K, V>> tmp = this.getDataFuture();
		// forceRefresh is cleared only after get succeeds, so after a failed wait the next call
		// waits again.
		if (data == null || forceRefresh) {
			try {
				data = tmp.get();
				forceRefresh = false;
			} catch (Exception e) {
				log.error("load data failed", e);
			}
		}
		return data;
	}

	public Future<Map<K, V>> getDataFuture() {
		// Expiry example: with timestamp 1000 ms and expireTime 500, a reload is flagged once the
		// clock passes 1500. A null expireTime never expires.
		if (expireTime != null && (timestamp == null || (timestamp.getTime() + expireTime) < System.currentTimeMillis())) {
			toRefresh = true;
		}
		if (dataFuture == null || toRefresh) {
			synchronized (this) {
				// The check is repeated inside the lock so that concurrent callers submit only one
				// load.
				if (dataFuture == null || toRefresh) {
					// The timestamp marks when the load was submitted, not when it finished.
					timestamp = new Date();
					Callable<Map<K, V>> c = new Callable<Map<K, V>>() {
						@Override
						public Map<K, V> call() throws Exception {
							log.info("reload cache");
							try {
								// data is written on the executor thread, so getData can see the
								// new map even before its own future is read.
								data = loader.load();
							} catch (Exception e) {
								log.error("reload data error", e);
							}
							return data;
						}
					};
					dataFuture = executorService.submit(c);
					toRefresh = false;
				}
			}
		}
		return dataFuture;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public void setToRefresh(boolean toRefresh) {
		this.toRefresh = toRefresh;
	}
	
	/**
	 * Setting both flags makes the next getData submit a fresh load and block until it completes.
	 */
	public void setToRefreshImmediately(boolean toRefresh){
		this.toRefresh = toRefresh;
		this.forceRefresh = true;
	}

	public Integer getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Integer expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * Goes through getData, so the first lookup blocks until the initial load finishes.
	 */
	public V get(K key){
		return this.getData().get(key);
	}

	public interface CacheLoader<KEY,VALUE> {
		Map<KEY,VALUE> load();
	}
}
