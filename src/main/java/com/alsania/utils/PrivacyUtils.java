/*
 * Keeps the app's third-party setup behind the user's consent to the user agreement and privacy
 * policy. checkAgreement shows a two-checkbox dialog only while the agreement flag is unsaved, and
 * showPrivacyDialog shows a single privacy prompt. Both dialogs store the consent flags through
 * SharePrenceUtil. Once privacy is accepted, both run getDeviceInfoAfterPrivacyAgreed, which
 * generates privacy data, starts crash reporting and push, requests the OAID and fetches the SDK
 * switch. Policy links inside the dialog text open HtmlDisplayActivity through jumpToRulePage, and
 * callers learn the outcome through PrivacyDialogActionCallBack.
 */
package com.alsania.utils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.elbedex.ui.R;
import com.alsania.domain.SystemInfo;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.view.MyDialog;
import com.tencent.bugly.crashreport.CrashReport;

public class PrivacyUtils {
    /**
     * Reads the stored privacy-consent flag, which only the agree handlers below set to true.
     */
    public static boolean getPrivacyStatus() {
        return SharePrenceUtil.getPrivacyStatus();
    }

    /**
     * Within this class it is reached only from getDeviceInfoAfterPrivacyAgreed, after the privacy
     * flag has been saved. Every SDK call here receives the application context, not the activity
     * itself.
     */
    public static void initSDK(Activity activity) {
        CrashReport.initCrashReport(activity.getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // 极光推送
        JCoreInterface.setWakeEnable(activity.getApplicationContext(), false);
        JPushInterface.init(activity.getApplicationContext());
        // Location reporting is switched off right after push is initialised.
        JPushInterface.setLbsEnable(activity.getApplicationContext(), false);

        //极光推送 改变通知栏的样式
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(activity.getApplicationContext(),
                R.layout.notify_layout, R.id.iv_icon, R.id.tv_title, R.id.tv_content);
        //状态栏图标
        builder.statusBarDrawable = R.drawable.elbedex;
        //定制icon
        builder.layoutIconDrawable = R.drawable.elbedex;
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为声音、振动、呼吸灯
        // Registers the builder under id 1, so notifications that use builder id 1 are drawn with
        // notify_layout and its icon, title and content views.
        JPushInterface.setPushNotificationBuilder(1, builder);

        // The OAID comes back through a callback, not a return value, so SystemInfo may not hold
        // it when initSDK returns.
        getOaId(activity);
    }

    /**
     * The callback writes the reported OAID into the shared SystemInfo, and later readers see it
     * only after the callback has fired.
     */
    private static void getOaId(Context context) {
        OaidHelper helper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                SystemInfo.getShareSystem().setOaid(oaid);
            }
        });
        helper.getDeviceIds(context);
    }

    /**
     * Opens HtmlDisplayActivity with a fixed title, currentType 2 and the given page address.
     * Every caller passes the dialog's Activity, so starting an activity from this context works.
     */
    private static void jumpToRulePage(Context context,String url){
        Intent intent = new Intent(context, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Both dialogs call this right after saving the privacy flag as true, handing over the
     * activity the dialog was shown on.
     */
    public static void getDeviceInfoAfterPrivacyAgreed(Activity activity) {
        DLog.d("PrivacyUtils", "getDeviceInfoAfterPrivacyAgreed");
        //先生成隐私数据
        SystemInfo.getShareSystem().genPrivacyData();
        //初始化SDK
        initSDK(activity);
        //获取SDK开关状态
        DeviceCheck.getSDKSwitch(activity);
    }


    /**
     * cb_1 is required and cb_2 is optional. Agree with only cb_1 checked: the callback gets true,
     * the agreement is saved, the dialog closes and no SDK starts. With both checked, privacy is
     * also saved and setup runs. Without cb_1, a toast appears and the dialog stays open. Refuse:
     * the callback gets false and nothing is saved, so checkAgreement shows the dialog again on
     * its next call.
     */
    private static void showAgreementAndPrivacyDialog(Activity activity, PrivacyDialogActionCallBack actionCallBack) {
        MyDialog myDialog = new MyDialog();
        View view = View.inflate(activity, R.layout.layout_info_guide1, null);
        TextView tv_info_content1 = view.findViewById(R.id.tv_info_content1);
        TextView tv_info_content2 = view.findViewById(R.id.tv_info_content2);
        TextView tv_agree = view.findViewById(R.id.tv_agree);
        TextView tv_refuse = view.findViewById(R.id.tv_refuse);
        CheckBox cb_1 = view.findViewById(R.id.cb_1);
        CheckBox cb_2 = view.findViewById(R.id.cb_2);
        // LinkMovementMethod is what delivers taps to the ClickableSpans set below; without it
        // their onClick never fires.
        tv_info_content1.setMovementMethod(LinkMovementMethod.getInstance());
        tv_info_content2.setMovementMethod(LinkMovementMethod.getInstance());

        String contentStr1 = activity.getString(R.string.info_guide1);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        ssb1.append(contentStr1);

        // 开头的用户协议标题可点击
        ssb1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Utils.isFastClick()) {
                    return;
                }
                jumpToRulePage(activity,"https://pages.example/mobile/app/userAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // ClickableSpan underlines by default; overriding without calling super drops both
                // the underline and the default link colour.
                ds.setUnderlineText(false);
            }
        }, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Because updateDrawState skips super, the link would take no colour of its own; this span
        // adds the colour over the same range.
        ssb1.setSpan(new ForegroundColorSpan(Color.parseColor("#B868F1")),
                0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_info_content1.setText(ssb1);
        // A highlight colour of 0 is transparent, so a pressed link shows no highlight box.
        tv_info_content1.setHighlightColor(0);


        String contentStr2 = activity.getString(R.string.info_guide2);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        ssb2.append(contentStr2);

        ssb2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Utils.isFastClick()) {
                    return;
                }
                jumpToRulePage(activity,"https://pages.example/mobile/app/privacyPolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#B868F1")),
                0, "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_info_content2.setText(ssb2);
        tv_info_content2.setHighlightColor(0);

        tv_agree.setOnClickListener(v -> {
            // The callback fires before the agreement flag is saved and before the dialog closes.
            if (cb_1.isChecked()) {
                actionCallBack.userAction(true);
                SharePrenceUtil.saveAgreementStatus(true);
                myDialog.dismiss();
                // Privacy consent is separate: without cb_2, no privacy flag is saved and no SDK
                // is started.
                if (cb_2.isChecked()) {
                    SharePrenceUtil.savePrivacyStatus(true);
                    getDeviceInfoAfterPrivacyAgreed(activity);
                }
            } else {
                Utils.showToast(R.string.agreement_and_privacy_failed_note);
            }
        });

        tv_refuse.setOnClickListener(v -> {
            actionCallBack.userAction(false);
            myDialog.dismiss();
        });

        myDialog.showCustomDialog(activity, view, 1, Gravity.CENTER, DensityUtil.dip2px(280), DensityUtil.dip2px(370), R.style.dialog_transparent);
    }

    /**
     * Does nothing once the agreement flag is saved, so the callback is never invoked in that
     * case.
     */
    public static void checkAgreement(Activity activity, PrivacyDialogActionCallBack actionCallBack) {
        if (!SharePrenceUtil.getAgreementStatus()) {
            showAgreementAndPrivacyDialog(activity, actionCallBack);
        }
    }

    /**
     * Agree saves the flag, runs setup, notifies the callback (null is allowed here, unlike in the
     * agreement dialog) and then closes. Refuse only closes: it sends no callback and saves
     * nothing.
     */
    public static void showPrivacyDialog(Activity activity, PrivacyDialogActionCallBack actionCallBack) {
        MyDialog myDialog = new MyDialog();
        View view = View.inflate(activity, R.layout.layout_info_guide2, null);
        TextView tv_info_content = view.findViewById(R.id.tv_info_content);
        TextView tv_agree = view.findViewById(R.id.tv_agree);
        TextView tv_refuse = view.findViewById(R.id.tv_refuse);
        String contentStr = activity.getString(R.string.privacy_note);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(contentStr);

        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Utils.isFastClick()) {
                    return;
                }
                jumpToRulePage(activity,"https://pages.example/mobile/app/privacyPolicy.html");
            }

        };
        // The link is placed wherever the title appears in privacy_note, instead of at fixed
        // offsets as in the agreement dialog.
        int ss_start_position = contentStr.indexOf("《隐私协议》");
        ssb.setSpan(privacyPolicyClick, ss_start_position, ss_start_position + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#B868F1")),
                ss_start_position, ss_start_position + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_info_content.setHighlightColor(0);
        tv_info_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_info_content.setText(ssb);

        tv_agree.setOnClickListener(v -> {
            SharePrenceUtil.savePrivacyStatus(true);
            getDeviceInfoAfterPrivacyAgreed(activity);
            if (actionCallBack != null) {
                actionCallBack.userAction(true);
            }
            myDialog.dismiss();
        });

        tv_refuse.setOnClickListener(v -> {
            myDialog.dismiss();
        });
        myDialog.showCustomDialog(activity, view, 1, Gravity.CENTER, DensityUtil.dip2px(280), DensityUtil.dip2px(330), R.style.dialog_transparent);
    }

    /**
     * Receives true when the user accepts; only the agreement dialog's refuse button sends false.
     */
    public interface PrivacyDialogActionCallBack {
        void userAction(boolean action);
    }


}
