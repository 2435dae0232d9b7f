/*
 * Callback for the notice dialog's button press, reporting which button.
 */
package chat.utils;

public interface SJCustomDialogActionCallBack {
    /**
     * 当用户点击dialog上面按钮时调用此方法
     *
     * @param clickSure 用户点击的是OK按钮，clickSure为true
     */
    void userAction(boolean clickSure);
}
