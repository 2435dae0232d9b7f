/*
 * The shared app-update prompt, kept in one instance from getInstance; the room asks it whether
 * it is on screen before showing its own notices. The prompt is UpdateAppActivity, which keeps
 * ShowSelfApp.sForceUpdateDialogShown set while it is up.
 */
package com.alsania.view;

import com.alsania.ui.ShowSelfApp;

public class UpdateNotificationDialog {
    private static volatile UpdateNotificationDialog instance;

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
        return ShowSelfApp.sForceUpdateDialogShown;
    }
}
