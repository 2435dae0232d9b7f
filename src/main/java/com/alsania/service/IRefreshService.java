/*
 * Callback contract for receiving a finished task's results through refresh.
 */
package com.alsania.service;

public interface  IRefreshService {


    void refresh(Object... param);

}
