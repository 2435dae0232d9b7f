/*
 * Contract for managers that release their resources through onDestroy.
 */
package com.alsania.show.utils;

public interface BaseManager {
    void onDestroy();
}
