/*
 * Builds a two-button confirm dialog. The constructor inflates the layout, fills the title and
 * content, and wires both buttons to dismiss the dialog and then run an optional callback. Nothing
 * appears until showCustomDialog hands the view to a MyDialog, centred at 270x180 dp with a
 * minimum width of 80% of the screen. Callbacks are read when a button is clicked, so they can be
 * set before or after showing.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtil;

/**
 * 自定义提示框
 */
public class MyAlterDialog {

    /**
     * tv_alter_pretty_duration is shown only when setDuration is called.
     */
    private TextView tv_artel_title, tv_artel_content, tv_artel_negative,
            tv_artel_positive, tv_alter_pretty_duration;
    private MyDialog mDialog;
    private View mContentView;
    private AlterDialogCallBack positiveCallBack,quitCall;

    public MyAlterDialog(Context mContext, String title, String content) {
        initView(mContext, title, content);
    }

    private void initView(Context mContext, String title, String content) {
        mDialog = new MyDialog();
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.my_alter_dialog_layout,null);
        tv_artel_title = (TextView) mContentView.findViewById(R.id.tv_artel_title);
        tv_artel_content = (TextView) mContentView.findViewById(R.id.tv_artel_content);
        tv_artel_negative = (TextView) mContentView.findViewById(R.id.tv_artel_negative);
        tv_artel_positive = (TextView) mContentView.findViewById(R.id.tv_artel_positive);
        tv_alter_pretty_duration = (TextView) mContentView.findViewById(R.id.tv_alter_pretty_duration);
        tv_artel_title.setText(title);
        tv_artel_content.setText(content);
        // Dismisses first, then runs the cancel-side callback, if one is set.
        tv_artel_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(quitCall!=null){
                    quitCall.callBack();
                }
            }
        });
        // Same order for the confirm button: dismiss, then the positive callback.
        tv_artel_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(positiveCallBack!=null){
                    positiveCallBack.callBack();
                }
            }
        });

    }

    /**
     * 设置有效期并显示
     * @param duration 天数
     */
    public void setDuration(String duration){
        // For example, "7" gives 有效期7天.
        tv_alter_pretty_duration.setText("有效期"+duration+"天");
        tv_alter_pretty_duration.setVisibility(View.VISIBLE);
    }

    public void setPositiveTex(String positiveText){
        if(tv_artel_positive!=null){
            tv_artel_positive.setText(positiveText);
        }
    }

    public Dialog showCustomDialog(Context mContext){
        // dip2px converts the dp size to pixels, and animation id 0 means MyDialog sets no window
        // animation.
        return mDialog.showCustomDialog(mContext, mContentView, 0.8f, Gravity.CENTER, DensityUtil.dip2px(mContext,270f), DensityUtil.dip2px(mContext,180f),0);
    }


    public interface AlterDialogCallBack {
        void callBack();
    }

    // 事件交给 确定按钮的处理
    public void setPositiveOnClickListener(AlterDialogCallBack alterCallBack) {
        this.positiveCallBack = alterCallBack;
    }

    // 事件交给 取消按钮处理
    public void setQuitClickListener(AlterDialogCallBack alterCallBack) {
        this.quitCall = alterCallBack;
    }
    /**
     * False before showCustomDialog, because MyDialog's isShowing checks for a missing inner
     * dialog.
     */
    public boolean isShowing(){
        if (mDialog != null && mDialog.isShowing()) {
            return  true;
        }
        return false;
    }
    public void dismiss(){
        // MyDialog.dismiss also skips dismissing when the owning BaseActivity is finishing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
