/*
 * Callback contract for a download: the size on success, or the exception on failure.
 */
package com.alsania.show.utils.download.listener;

public interface HttpDownListener {
    void onResponse(long totalSize);
    void onFailure(Exception e);
}
