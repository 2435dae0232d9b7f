/*
 * The shared app-update prompt, kept in one instance from getInstance; the room asks it whether
 * it is on screen before showing its own notices. Nothing in the app shows it yet.
 */
package com.alsania.view;

import android.app.Dialog;

public class UpdateNotificationDialog {
    private static volatile UpdateNotificationDialog instance;
    private Dialog mDialog;

    public static UpdateNotificationDialog getInstance() {
        if (instance == null) {
            synchronized (UpdateNotificationDialog.class) {
                if (instance == null) {
                    instance = new UpdateNotificationDialog();
                }
            }
        }
        return instance;
    }

    public boolean dialogIsShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
