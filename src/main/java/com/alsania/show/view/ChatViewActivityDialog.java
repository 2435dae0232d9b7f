/*
 * Hosts a full-window chat panel for one room, built entirely by an SJChatView created in onCreate
 * from the "data" bundle and "roomId" int extras. The public refresh methods forward updates to
 * the chat view, and each does nothing until onCreate has created it. A follow listener may be
 * supplied before or after creation; it is stored and applied whenever the view exists. Closing
 * hides the soft keyboard, and destroying the screen broadcasts a notification-count action.
 */
package com.alsania.show.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import chat.listener.SJFollowListener;
import chat.view.SJChatView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.MYConstants;

import evsalix.models.album.entity.Photo;

import java.util.ArrayList;

public class ChatViewActivityDialog extends BaseActivity {
    private Bundle data;
    private int roomId;
    private SJChatView sj_chat_view;
    private SJFollowListener sjFollowListener;

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves data null and roomId 0, and both are passed on to the chat view
        // unchanged.
        data = getIntent().getBundleExtra("data");
        roomId = getIntent().getIntExtra("roomId", 0);

        sj_chat_view = new SJChatView(this);
        sj_chat_view.initView(this, getSupportFragmentManager(), roomId);
        // Covers a listener set before onCreate ran; setSjFollowListener applies later ones
        // directly.
        if (sjFollowListener != null) {
            sj_chat_view.setSjFollowListener(sjFollowListener);
        }
        sj_chat_view.showData(data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, while the window still exists, so it does not
                // linger over the screen below after finish.
                KeyboardUtils.hideSoftInput(getWindow());
                finish();
            }
        });

        setContentView(sj_chat_view);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Resizing after setContentView stretches the window to the full screen in both
        // directions.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, so receivers can recount notifications after the chat closes.
        sendBroadcast(new Intent(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION));
        if (sj_chat_view != null) {
            sj_chat_view.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    public void changeAccount(int messageType) {
        if (sj_chat_view != null) {
            sj_chat_view.getUserInfoFromLocal();
            // Local user info is re-read first so the recall check runs against the account now
            // signed in.
            sj_chat_view.checkRecalledMessage(messageType);
        }
    }

    public void setSjFollowListener(SJFollowListener sjFollowListener) {
        this.sjFollowListener = sjFollowListener;
        if (sj_chat_view != null && sjFollowListener != null) {
            sj_chat_view.setSjFollowListener(sjFollowListener);
        }
    }

    public void refreshChatMsg(int messageType) {
        if (sj_chat_view != null) {
            sj_chat_view.checkRecalledMessage(messageType);
        }
    }


    public void refreshChatRelation() {
        if (sj_chat_view != null) {
            sj_chat_view.updateRelation();
        }
    }

    public void refreshChatPhoto(ArrayList<Photo> photos) {
        if (sj_chat_view != null) {
            sj_chat_view.execute(photos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 101 is handled; a null or empty photo list returns
        // before super.onActivityResult is reached.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEvsaLixResult");
                        if (photos == null || photos.size() == 0) {
                            return;
                        }
                        refreshChatPhoto(photos);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
