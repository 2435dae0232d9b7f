/*
 * Single callback passing the user's dialog choice as a boolean.
 */
package chat.listener;

public interface SJCusDialogActionCallBack {
    public void userAction(boolean isOk);
}
