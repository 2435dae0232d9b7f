/*
 * Builds the app's modal dialogs from MyDialog and Utils helpers: two confirmation prompts for
 * beauty settings, a banned-account notice and a user-agreement prompt. The banned notice reads
 * its fields from a JSON string and deletes the stored login info as soon as it is shown.
 * bannedAccountLogin posts a show id to the server and, on success, saves the returned user,
 * rebinds the private-chat connection to the server and customer-service account it gets back, and
 * opens that chat.
 */
package com.alsania.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.db.SJChatDao;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;
import chat.utils.SJChatSharePrenceUtils;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.banned.BannedLoginBean;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.show.utils.SobotChatManager;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogManager {
    public static MyDialog showPKTuHaoDialog(Activity activity, ArrayList<String> userChoiceMsg, View.OnClickListener listener) {
        MyDialog dialog = new MyDialog();
        return dialog;
    }

    /**
     * Both beauty prompts make the same two-button call with an empty title and differ only in the
     * message string; the user's choice reaches the caller through customDialogActionCallBack.
     */
    public static void showTakeOffMakeUpDialog(Context context, CustomDialogActionCallBack customDialogActionCallBack) {
        Utils.showDialogWithTwoButton(context, "", context.getResources().getString(com.dravanex.R.string.submit_clear_make_up), context.getResources().getString(R.string.negative),
                context.getResources().getColor(R.color.custom_dialog_negative), context.getResources().getString(R.string.positive),
                context.getResources().getColor(R.color.custom_dialog_positive), customDialogActionCallBack, true);
    }

    public static void showResetBeautyDialog(Context context, CustomDialogActionCallBack customDialogActionCallBack) {
        Utils.showDialogWithTwoButton(context, "", context.getResources().getString(com.dravanex.R.string.submit_clear_beauty), context.getResources().getString(R.string.negative),
                context.getResources().getColor(R.color.custom_dialog_negative), context.getResources().getString(R.string.positive),
                context.getResources().getColor(R.color.custom_dialog_positive), customDialogActionCallBack, true);
    }

    /**
     * 账号封禁提示
     */
    public static void showAccountBannedDialog(final Activity activity, String extendInfo) {
        // Returns before parsing when the activity is not valid, so neither the dialog nor the
        // login-info deletion below happens.
        if (!Utils.isContextValid(activity))
            return;
        String showid="";
        String reason="";
        String duetime="";
        // optString yields "" for a missing key, so absent fields show as blank text; malformed
        // JSON returns from the catch without showing anything and without deleting the login
        // info.
        try {
            JSONObject obj=new JSONObject(extendInfo);
            showid=obj.optString("showid");
            reason=obj.optString("reason");
            duetime=obj.optString("duetime");
            obj.optString("official_qq");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.show_account_banned_dialog, null);
        TextView submitBtn = (TextView) view.findViewById(R.id.tv_submit);
        TextView account_banned_msg1 = (TextView) view.findViewById(R.id.tv_account_banned_msg1);
        final String show_id =showid;
        // Each detail line fills a format resource with one parsed field.
        String id=String.format(Utils.getString(R.string.off_number_id),showid);
        account_banned_msg1.setText(id);
        TextView account_banned_msg2 = (TextView) view.findViewById(R.id.tv_account_banned_msg2);
        String reasonText=String.format(Utils.getString(R.string.off_number_reason),reason);
        account_banned_msg2.setText(reasonText);
        TextView account_banned_msg3 = (TextView) view.findViewById(R.id.tv_account_banned_msg3);
        String time=String.format(Utils.getString(R.string.off_number_time),duetime);
        account_banned_msg3.setText(time);
        TextView account_banned_msg4 = (TextView) view.findViewById(R.id.tv_account_banned_msg4);
        account_banned_msg4.setText(R.string.official_QQ);
        int sWidth = Utils.getWindowWidth();
        // Leaves 30 dp on each side: if dip2px(30) is 90, a 1080 px screen gives a 900 px wide
        // dialog.
        int mWidth = sWidth - DensityUtil.dip2px(30) * 2;
        final MyDialog mDialog = new MyDialog();
        mDialog.setCanceledOnTouchOutside(true);

        submitBtn.setText("在线客服");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer-service chat starts only when a show id was parsed, and it must
                // then be a decimal int, since parseInt throws NumberFormatException otherwise;
                // the dialog is dismissed either way.
                if(!TextUtils.isEmpty(show_id)) {
                    SobotChatManager.getInstance().initSobotApp(activity, Integer.parseInt(show_id));
                    ServiceCenterUtil.getInstance().startSobotRequest(activity, 0, Integer.parseInt(show_id));
                }
                mDialog.dismiss();

            }
        });

        // The stored login info is deleted right after showing, not on dismiss, so it is removed
        // whatever the user taps.
        mDialog.showCustomDialog(activity, view, 1.0f, Gravity.CENTER, mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
        //退出当前账号
        PreferenceOfLoginInfo.getInstance().deleteLoginInfo();


    }
    /**
     * 显示《用户服务协议》提示对话框
     *
     * @param context 上下文
     */
    public static void showUserAgreement(final Context context, String title, SpannableStringBuilder stringBuilder, final CustomDialogActionCallBack userCommit) {
        // Nothing is shown if the context is not usable, and userCommit is then never called.
        if (!Utils.isActivityUsable(context))
            return;
        final MyDialog dialog = new MyDialog();
        final View view = LayoutInflater.from(context).inflate(R.layout.user_agreement_dialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_title);
        tv_title.setText(title);
        TextView note1 = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note1);
        TextView note2 = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note2);
        TextView note3 = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note3);
        TextView note8 = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note8);
        // LinkMovementMethod makes clickable spans in the caller's text respond to taps; highlight
        // color 0 keeps a tapped span from being tinted.
        note8.setText(stringBuilder);
        note8.setMovementMethod(LinkMovementMethod.getInstance());
        note8.setHighlightColor(Color.TRANSPARENT);
        // The first note fills rule_content1 with the app name from com.taltatec resources.
        note1.setText(String.format(context.getString(R.string.rule_content1),context.getString(com.taltatec.R.string.app_name)));
        note2.setText(context.getString(R.string.rule_content4));
        note2.setHighlightColor(Color.TRANSPARENT);
        note2.setMovementMethod(LinkMovementMethod.getInstance());

        // Exit reports false and use reports true, each before dismissing; userCommit must be
        // non-null since it is called without a check.
        view.findViewById(R.id.tv_dialog_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCommit.userAction(false);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_dialog_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCommit.userAction(true);
                dialog.dismiss();
            }
        });
        // Back and outside taps are both disabled, so the two buttons are the only way to close
        // the dialog and every close reports a choice.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showCustomDialog(context, view, 1.0f, Gravity.CENTER);
    }

    /**
     * 被封禁解除封禁后账号登录
     */
    private static void bannedAccountLogin(final Activity activity, final String showid, final String reason) {

        // Sends the show id to the loginBlock endpoint; every later step runs in the response
        // callback, and a non-zero code does nothing at all.
        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("showid", showid);
        RequestManager.sendJavaPostRequest("/v2/users/login/loginBlock", parameterMap)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp baseResp) {
                        if (code == 0) {
                            // The rest runs only when the data maps to a bean with a positive
                            // customer uid; otherwise the response is ignored.
                            BannedLoginBean bannedLogin = (BannedLoginBean) baseResp.data2Model(BannedLoginBean.class);
                            //登录成功，清理之前的私信并连接封禁账号的聊天
                            if (bannedLogin != null && bannedLogin.getCustomerUid() > 0) {
                                LoginResultInfo save_loginResultInfo = new LoginResultInfo(); //个人信息
                                save_loginResultInfo.setAvatar(bannedLogin.getAvatar());
                                save_loginResultInfo.setUserId(bannedLogin.getUid());
                                save_loginResultInfo.setUserName(bannedLogin.getNickname());
                                // Stores avatar, uid and nickname as the current login user before
                                // the chat is rebound.
                                SharePrenceUtil.SaveLoginUserInfo(activity, save_loginResultInfo); //保存用户信息
                                // Chat history is kept per show id: a previous nonzero uid that
                                // differs from the new one has its messages deleted, then the new
                                // uid is stored, so a stored 101 and a new 205 clear 101's
                                // messages while a stored 0 or 205 clears nothing. showid must
                                // parse as an int here.
                                if (SJChatSharePrenceUtils.getBannedUserId(Integer.parseInt(showid)) != 0 && SJChatSharePrenceUtils.getBannedUserId(Integer.parseInt(showid)) != bannedLogin.getUid()) {
                                    SJChatDao sjChatDao = new SJChatDao(); //数据库对象
                                    sjChatDao.deleteAllChatMessage(SJChatSharePrenceUtils.getBannedUserId(Integer.parseInt(showid)));
                                }
                                SJChatSharePrenceUtils.setBannedUserId(Integer.parseInt(showid), bannedLogin.getUid());
                                if (bannedLogin.getOfPass() != null) {
                                    SJChatSharePrenceUtils.setBannedLoginInfoPassword(activity, bannedLogin.getOfPass());
                                }
                                // Rebuilt only when both IP and port came back: the current
                                // connection is closed first, then configured for the returned
                                // server and customer uid range, then initialised, and the chat
                                // service is started if not already running. The port string must
                                // parse as an int.
                                if (bannedLogin.getOfServerIp() != null && bannedLogin.getOfServerPort() != null) {
                                    SJChatOfManager.getInstance().closeConnect();
                                    SJChatManager.getInstance().initBannedConnect(true, bannedLogin.getOfServerIp(), Integer.parseInt(bannedLogin.getOfServerPort()), bannedLogin.getCustomerMinUid(), bannedLogin.getCustomerMaxUid());
                                    SJChatOfManager.getInstance().init(activity.getApplicationContext());
                                    if (!ServiceUtils.isServiceRunning(SJChatService.class)) {
                                        activity.startService(new Intent(activity.getApplicationContext(), SJChatService.class));
                                    }
                                    //解封后直接打开私信聊天页面
                                    String bannedShowid = showid;
                                    String bannedReson = reason;
                                    // Opens the private chat with the customer-service account,
                                    // passing the show id and reason along; the click event is
                                    // tracked only on this path.
                                    SJChatManager.toSJChatActivity(activity, bannedLogin.getUid(), bannedLogin.getCustomerUid(), bannedLogin.getCustomerAvatar(), bannedLogin.getCustomerNickName(), bannedShowid, bannedReson, "1");
                                    Tracker.getInstance().send(EventBuilder.create()
                                            .setCategory("Login")
                                            .setPage("LoginPage")
                                            .setAction("CustomerService").setType(EventType.Click)
                                            .addParam("uid", bannedLogin.getUid())
                                            .addParam("showid", showid)
                                            .build());
                                }
                        }
                        }
                    }
                });
    }
}
