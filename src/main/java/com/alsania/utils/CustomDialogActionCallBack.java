/*
 * Receives the dialog result: true for the confirming button, false otherwise.
 */
package com.alsania.utils;

/**
 * 自定义提示dialog点击响应函数
 */

public interface CustomDialogActionCallBack {
	public abstract void userAction(boolean state);
}
