/*
 * Callbacks for a save or download task's start, progress, failure and completion.
 */
package com.alsania.limageloader.core;

public interface ImageLoadingListener {
    void onLoadingReceivedDate(int progress, int max);

    void onLoadingStarted();

    void onLoadingFailed();

    void onLoadingComplete();
}
