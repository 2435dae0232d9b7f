/*
 * Builds and shows a centred notice dialog from a layout, with an optional title, a note and one
 * or two buttons, and reports the press to a callback. Each show call inflates a fresh view and
 * reassigns the widget fields, so they always point to the latest dialog. The cancel flag is set
 * once in the constructor. onClick closes the dialog and then tells the callback whether the right
 * (confirm) button was pressed.
 */
package chat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sssp.sjchat.R;

public class SJCustomNoticeDialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvNote;
    private Button mBtnLeft;
    private Button mBtnRight;
    private Button mBtnUpgrade;
    private Button mBtnClose;
    private View mBtnLine;

    private SJChatDialogUtils mDialog;
    //true点击的是右边的按钮，false点击的是左边的按钮
    private SJCustomDialogActionCallBack mCallBack;

    /**
     * @param callback
     *            true点击的是右边的按钮，false点击的是左边的按钮
     **/
    public SJCustomNoticeDialog(Context context, SJCustomDialogActionCallBack callback, boolean canCancel) {
        mContext = context;
        mCallBack = callback;
        mDialog = new SJChatDialogUtils();
        // The same canCancel flag is passed to both the cancelable and the cancel-on-touch-outside
        // settings.
        mDialog.setCancelable(canCancel);
        mDialog.setCanceledOnTouchOutside(canCancel);
    }

    public void showDialogWithSingleButton(String title, String note, String righttext,
                                           String leftText, int leftColor) {
        // A null left text hides the left button and divider, so the one visible button is the
        // right one, labelled with leftText and coloured with leftColor.
        showDialogWithTwoButton(title, note, null, 0, leftText, leftColor);
    }

    public void showDialogWithTwoButton(String title, String note, String lefttext,
                                        int leftColor, String righttext, int rightColor) {
        View view = View.inflate(mContext, R.layout.sj_custom_notice_dialog, null);
        mTvNote = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note);
        mTvTitle = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_title);
        mBtnLeft = (Button) view.findViewById(R.id.btn_custom_notice_dialog_left);
        mBtnRight = (Button) view.findViewById(R.id.btn_custom_notice_dialog_right);
        mBtnLine = view.findViewById(R.id.btn_line);
        RelativeLayout.LayoutParams nolelp = (RelativeLayout.LayoutParams) mTvNote
                .getLayoutParams();
        // With no title, the title view is hidden and the note gets a 23dp top margin and 17dp
        // text to fill the space.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
            nolelp.topMargin = SJChatUtils.dip2px((float)23);
            mTvNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        } else {
            mTvTitle.setText(title);
        }
        mTvNote.setText(note);
        // An empty left label hides both the left button and the line between the buttons, giving
        // a single-button layout.
        if (TextUtils.isEmpty(lefttext)) {
            mBtnLeft.setVisibility(View.GONE);
            mBtnLine.setVisibility(View.GONE);
        } else {
            mBtnLeft.setVisibility(View.VISIBLE);
            mBtnLine.setVisibility(View.VISIBLE);
            mBtnLeft.setText(lefttext);
            mBtnLeft.setTextColor(leftColor);
            mBtnLeft.setOnClickListener(this);
        }
        // The right button is always shown and wired, so every dialog has at least one way to
        // reach onClick.
        mBtnRight.setText(righttext);
        mBtnRight.setTextColor(rightColor);
        mBtnRight.setOnClickListener(this);
        mDialog.showCustomDialog(mContext, view, 1f, Gravity.CENTER,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.new_anim_scale_inout_style);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the right button counts as a cancel.
        boolean clickSure = false;
        if (v.getId() == R.id.btn_custom_notice_dialog_right) {
            clickSure = true;
        } else if (v.getId() == R.id.btn_custom_notice_dialog_left) {
            clickSure = false;
        }
        // The dialog is dismissed before the callback runs, so the callback can open another
        // dialog or finish the activity; a null callback just closes the dialog.
        mDialog.dismiss();
        if (mCallBack != null) {
            mCallBack.userAction(clickSure);
        }
    }
}
