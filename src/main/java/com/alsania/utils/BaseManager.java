package com.alsania.utils;

public interface BaseManager {

    /**
     * 将 Activity 中的 onDestroy 方法进行回调
     */
    void onDestroy();

}
