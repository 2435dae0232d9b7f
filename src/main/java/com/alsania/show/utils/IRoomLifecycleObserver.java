/*
 * Receives the live room's new-intent and destroy events; registerObserver adds this instance to
 * the shared RoomLifecycleObservable singleton.
 */
package com.alsania.show.utils;

/**
 * 直播间生命周期监听
 */
public interface IRoomLifecycleObserver {

    /**
     * The on new intent.
     */
    void onNewIntent();

    /**
     * The on destroy.
     */
    void onDestroy();

    /**
     * 注册生命周期监听器.
     */
    default void registerObserver() {
        RoomLifecycleObservable.getInstance().registerObserver(this);
    }
}
