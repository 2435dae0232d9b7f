/*
 * Shows the three juvenile-mode prompts, all built from one shared layout, and reports whether the
 * current hour lies outside the allowed window. showOpenJuvenileDialog runs a chain of early exits
 * before it shows a prompt the user can dismiss. Those checks use the stored login info, server
 * settings from JuvenileResourceUtil and a once-per-day flag from JuvenileSharedPrefUtil. The
 * close and time-out prompts share the static mDialog: each dismisses any prompt still showing
 * before replacing it, and onDestroy dismisses and clears it. Both take their host from
 * ShowSelfApp's current activity rather than from a parameter.
 */
package com.alsania.ui.juvenile.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileChangePasswordActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.view.MyDialog;

import java.util.Date;

public class JuvenileDialogUtil {
    /**
     * Holds the prompt from showCloseJuvenileDialog or showTimeOutDialog, so a new prompt replaces
     * the old one instead of stacking over it; onDestroy and the time-out action set it back to
     * null.
     */
    private static MyDialog mDialog;

    public static void showOpenJuvenileDialog(final BaseActivity activity) {
        // Visitors never get the prompt.
        if (PreferenceOfLoginInfo.isVisitor()) {
            return;
        }
        // Any exception while reading login info or building the view is printed and swallowed, so
        // the prompt is simply not shown.
        try {
            LoginResultInfo result = SharePrenceUtil.getLonginInfo(activity);
            if (!JuvenileResourceUtil.whetherToCheckJuvenileMode()) {
                return;
            }
            // Each check returns early: the mode is off in server settings, spvswitch is already
            // 1, or the credit level is at or above the limit. For example, with a limit of 10, a
            // level of 12 gets no prompt; a missing limit reads as 0, so any non-negative level
            // skips it.
            if (result.getSpvswitch() == 1) {
                return;
            }
            if (result.getCredit_level() >= JuvenileResourceUtil.getCreditLimit()) {
                return;
            }
            // This check runs last because openJuvenileDialogHasShown records today's date
            // whenever it returns false; run earlier, it would mark the day as shown even when a
            // later check suppressed the prompt.
            if (JuvenileSharedPrefUtil.openJuvenileDialogHasShown(result.getUserId())) {
                return;
            }
            // 此弹窗只使用局部对话框，不影响静态的 mDialog
            final MyDialog mDialog = new MyDialog();
            // Back and outside touches are ignored, so only the two buttons close this prompt.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            View view = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
            view.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Opens the juvenile state screen first, then closes the prompt.
                    Intent intent = new Intent(activity, JuvenileStateActivity.class);
                    activity.startActivity(intent);
                    mDialog.dismiss();
                }
            });
            ((TextView) view.findViewById(R.id.tv_prompt)).setText(String.format(activity.getString(R.string.juvenile_enter_prompt), activity.getString(com.taltatec.R.string.app_name)));
            view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.showCustomDialog(activity, view, 1.0F, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style, R.style.dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCloseJuvenileDialog() {
        try {
            // The host is whatever activity ShowSelfApp reports as current; the click listener
            // later starts its activity from this same instance.
            final Activity activity = ShowSelfApp.getInstance().getCurActivity();
            // Dismissing before overwriting the static reference keeps the earlier prompt from
            // staying on screen with nothing left pointing to it.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new MyDialog();
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            View view = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
            // With the dismiss button hidden, the action is the only way out. The prompt text
            // takes the end hour, then the start hour, then the app name.
            view.findViewById(R.id.tv_dismiss).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_prompt)).setText(String.format(activity.getString(R.string.juvenile_close_prompt), JuvenileResourceUtil.getEndHour(), JuvenileResourceUtil.getStartHour(), activity.getString(com.taltatec.R.string.app_name)));
            ((TextView) view.findViewById(R.id.tv_action)).setText(R.string.juvenile_close_juvenile);
            // The action opens the state screen but does not dismiss; the prompt stays until a
            // later prompt or onDestroy removes it.
            view.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    Intent intent = new Intent(activity, JuvenileStateActivity.class);
                    activity.startActivity(intent);
                }
            });
            mDialog.showCustomDialog(activity, view, 1.0F, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style, R.style.dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTimeOutDialog() {
        try {
            final Activity activity = ShowSelfApp.getInstance().getCurActivity();
            // Same replace-then-show order as the close prompt, for the same reason.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new MyDialog();
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            View view = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
            // Prompt arguments are the app name, then the minute limit from getTimeLimit; the
            // action is relabelled to ask for the password.
            view.findViewById(R.id.tv_dismiss).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_prompt)).setText(String.format(activity.getString(R.string.juvenile_time_limit_prompt), activity.getString(com.taltatec.R.string.app_name), JuvenileResourceUtil.getTimeLimit()));
            ((TextView) view.findViewById(R.id.tv_action)).setText(R.string.input_password);
            view.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Passes clearTimeLimit=true to the password screen, then dismisses the static
                    // dialog and nulls it so onDestroy has nothing left to dismiss.
                    Intent intent = new Intent(activity, JuvenileChangePasswordActivity.class);
                    intent.putExtra("clearTimeLimit", true);
                    activity.startActivity(intent);
                    mDialog.dismiss();
                    mDialog = null;
                }
            });
            mDialog.showCustomDialog(activity, view, 1.0F, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style, R.style.dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only on the static dialog; a prompt from showOpenJuvenileDialog is not tracked here.
     */
    public static void onDestroy() {
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    /**
     * True when the hour is before the start hour or at or after the end hour. With start 6 and
     * end 22: 5 gives true, 6 and 21 give false, 22 gives true. If both settings are missing they
     * read 0, and every hour counts as forbidden.
     */
    public static boolean isForbiddenPeriod() {
        Date date = new Date();
        if (date.getHours() < JuvenileResourceUtil.getStartHour() || date.getHours() >= JuvenileResourceUtil.getEndHour()) {
            return true;
        }
        return false;
    }
}
