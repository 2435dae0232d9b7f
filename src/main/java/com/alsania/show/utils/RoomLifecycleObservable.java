/*
 * Hands the live room's new-intent and destroy events to every registered IRoomLifecycleObserver;
 * after a destroy the room's observers are dropped.
 */
package com.alsania.show.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves the whole process. registerObserver adds an observer only if an equal one is
 * not already in the list. Each dispatch loops over a copy taken under the lock, so an observer
 * may register during a callback without disturbing the loop.
 */
public class RoomLifecycleObservable {
    private static final RoomLifecycleObservable sInstance = new RoomLifecycleObservable();
    private final List<IRoomLifecycleObserver> mObservers = new ArrayList<>();

    public static RoomLifecycleObservable getInstance() {
        return sInstance;
    }

    public synchronized void registerObserver(IRoomLifecycleObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void onNewIntent() {
        for (IRoomLifecycleObserver observer : snapshot()) {
            observer.onNewIntent();
        }
    }

    /**
     * The copy is taken before the clear, so every observer present at that moment still gets
     * onDestroy. Observers added after the clear stay registered.
     */
    public void onDestroy() {
        List<IRoomLifecycleObserver> observers = snapshot();
        synchronized (this) {
            mObservers.clear();
        }
        for (IRoomLifecycleObserver observer : observers) {
            observer.onDestroy();
        }
    }

    private synchronized List<IRoomLifecycleObserver> snapshot() {
        return new ArrayList<>(mObservers);
    }
}
