/*
 * A Dialog whose ordinary dismiss hands closing over to the activity. dismissDialog1 is the call
 * that actually closes the dialog.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.ui.show.AudioShowActivity;

public class DialogRedPacket extends Dialog {

    private AudioShowActivity activity;

    public DialogRedPacket(Context context, int themeResId, AudioShowActivity activity) {
        super(context, themeResId);
        this.activity = activity;
    }

    public void dismissDialog1() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        activity.closeRedPacketViewList();
    }
}
