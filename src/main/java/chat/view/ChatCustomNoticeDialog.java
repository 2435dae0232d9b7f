/*
 * Builds and shows a notice dialog with one or two buttons from a layout, then turns a button tap
 * into a boolean for the caller's callback. Each show call inflates a fresh view, stores its
 * widgets in fields and hands it to SJChatDialogUtils, which the same instance later dismisses in
 * onClick.
 */
package chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.listener.SJCusDialogActionCallBack;
import chat.utils.SJChatDialogUtils;
import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

public class ChatCustomNoticeDialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTvNote;
    private SJChatDialogUtils mDialog;
    private TextView mTvTitle;
    private Button mBtnLeft;
    private Button mBtnRight;
    private View mBtnLine;

    private SJCusDialogActionCallBack mCallBack;
    private boolean isCancelable;
    private boolean isOutsideCanceled;

    /**
     * One flag sets both back-key and outside-touch cancelation, and both are passed together to
     * showCustomDialog.
     */
    public ChatCustomNoticeDialog(Context context, SJCusDialogActionCallBack callback, boolean ifCanceled) {
        this.mContext = context;
        this.mCallBack = callback;
        this.mDialog = new SJChatDialogUtils();

        isCancelable = ifCanceled;
        isOutsideCanceled = ifCanceled;
    }

    /**
     * 单个按钮的dialog
     *
     * @param title
     * @param str_note
     * @param str_content
     */
    public void showDialogWithSingleButton(String title, String str_note, String str_content, String add, int addColor) {
        // Passing null as the left text makes the two-button path hide the left button and its
        // divider, leaving only the right button.
        showDialogWithTwoButton(title, str_note, null, 0, add, addColor);
    }

    /**
     * 显示两个按钮的弹框
     *
     * @param title
     */
    public void showDialogWithTwoButton(String title, String str_note, String str_content, int i, String add, int addColor) {

        View contentView = View.inflate(mContext, R.layout.chat_custom_notice_dialog, null);
        mTvNote = (TextView) contentView.findViewById(R.id.tv_custom_notice_dialog_note);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_custom_notice_dialog_title);
        mBtnLeft = (Button) contentView.findViewById(R.id.btn_custom_notice_dialog_left);
        mBtnRight = (Button) contentView.findViewById(R.id.btn_custom_notice_dialog_right);
        mBtnLine = contentView.findViewById(R.id.btn_line);

        // With no title, the title view is hidden, the note is pushed down by a 23dp top margin on
        // the params object it already holds, and its text is set to 17dp.
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) mTvNote.getLayoutParams();
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
            textLayoutParams.topMargin = SJChatUtils.dip2px(mContext, 23);
            mTvNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        } else {
            mTvTitle.setText(title);
        }
        mTvNote.setText(str_note);
        // Empty or null left text hides both the left button and the divider line; otherwise i
        // becomes its text color and its clicks route to onClick.
        if (TextUtils.isEmpty(str_content)) {
            mBtnLeft.setVisibility(View.GONE);
            mBtnLine.setVisibility(View.GONE);
        } else {
            mBtnLeft.setVisibility(View.VISIBLE);
            mBtnLine.setVisibility(View.VISIBLE);
            mBtnLeft.setText(str_content);
            mBtnLeft.setTextColor(i);
            mBtnLeft.setOnClickListener(this);
        }
        // The right button is always shown and wired, so every dialog has at least this action.
        mBtnRight.setText(add);
        mBtnRight.setTextColor(addColor);
        mBtnRight.setOnClickListener(this);

        this.mDialog.showCustomDialog(mContext, contentView, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.new_anim_scale_inout_style, isCancelable, isOutsideCanceled);
    }

    @Override
    public void onClick(View v) {
        // Left yields false and right yields true; any other id also yields false.
        boolean isAdd = false;
        if (v.getId() == R.id.btn_custom_notice_dialog_left) {
            isAdd = false;
        } else if (v.getId() == R.id.btn_custom_notice_dialog_right) {
            isAdd = true;
        }

        // The dialog is dismissed before the callback runs, and also when no callback was given.
        mDialog.dismiss();
        if (mCallBack != null)
            mCallBack.userAction(isAdd);
    }

    public SJChatDialogUtils getmDialog() {
        return mDialog;
    }
}
