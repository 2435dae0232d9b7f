/*
 * Shows the chat menu for one anchor as a bottom sheet covering half the screen, with no title and
 * closing on outside touch. The window is set up in onCreateView, which then builds SJChatMenuView
 * from the anchor id, nickname and avatar, and dismisses the dialog from the view's close click.
 * The item-selection listener may be set before or after the view exists: it is stored and applied
 * immediately if the view is there, otherwise when onCreateView runs. refreshChatMenuMsg and
 * isShowing both check the live Dialog, so they do nothing or return false before it is shown.
 */
package com.alsania.show.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import chat.view.SJChatMenuView;

import com.blankj.utilcode.util.ScreenUtils;
import com.alsania.show.bean.AnchorBean;
import com.taltatec.R;

public class ChatMenuViewDialog extends DialogFragment {

    private AnchorBean currentAnchor;

    private SJChatMenuView mSJChatMenuView;
    private SJChatMenuView.OnChatItemSelectedInterface onChatItemSelectedInterface;
    private int anchorUid = 0;
    private String anchorNickname = "";
    private String anchorAvatar = "";

    /**
     * Only the anchor's id, nickname and avatar are kept; they are passed to SJChatMenuView when
     * the view is created.
     */
    public ChatMenuViewDialog(int anchorUid, String anchorNickname, String anchorAvatar) {
        this.anchorUid = anchorUid;
        this.anchorAvatar = anchorAvatar;
        this.anchorNickname = anchorNickname;
    }

    public ChatMenuViewDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog has no title bar, and theme 0 keeps the default dialog theme.
        int style = DialogFragment.STYLE_NO_TITLE,theme = 0;
        setStyle(style,theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取Dialog
        Dialog dialog =  getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Clears the decor padding, so together with MATCH_PARENT the sheet reaches
                    // both screen edges.
                    decorView.setPadding(0, 0, 0, 0);
                }
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);//子面板窗口
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                //设置底部显示
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The height is half the screen height, truncated to an int; for example, 1920 px
                // gives 960 px.
                wlp.height = (int)(ScreenUtils.getScreenHeight()*0.5f);

                window.setAttributes(wlp);
            }
        }

        // The menu's close click dismisses this dialog fragment.
        mSJChatMenuView=new SJChatMenuView(getContext(), anchorNickname, anchorAvatar, anchorUid, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Messages are loaded as soon as the view is built, not only through refreshChatMenuMsg.
        mSJChatMenuView.refreshMsg();
        mSJChatMenuView.setBackgroundColor(getResources().getColor(R.color.white));
        // Applies a listener that was set before the view existed.
        if(onChatItemSelectedInterface!=null)
            mSJChatMenuView.setOnChatItemSelectedInterface(onChatItemSelectedInterface);
        return mSJChatMenuView;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    public void refreshChatMenuMsg(){
        Dialog dialog = getDialog();
        // A refresh is made only while the dialog is visible and the menu view exists; otherwise
        // the call is ignored.
        if (dialog != null && dialog.isShowing()) {
            if(mSJChatMenuView!=null)
                mSJChatMenuView.refreshMsg();
        }
    }

    public boolean isShowing(){
        Dialog dialog = getDialog();
        // Returns false before the fragment has created its Dialog.
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setOnChatItemSelectedInterface(SJChatMenuView.OnChatItemSelectedInterface onChatItemSelectedInterface) {
        this.onChatItemSelectedInterface = onChatItemSelectedInterface;
        // Applies the listener at once when the view already exists; otherwise onCreateView
        // applies the stored value later.
        if(onChatItemSelectedInterface!=null&&mSJChatMenuView!=null)
            mSJChatMenuView.setOnChatItemSelectedInterface(onChatItemSelectedInterface);
    }
}
