/*
 * Adds an onNewIntent hook to the onDestroy manager contract.
 */
package com.alsania.show.utils;

public interface BaseRoomManager extends BaseManager {
    void onNewIntent();
}
