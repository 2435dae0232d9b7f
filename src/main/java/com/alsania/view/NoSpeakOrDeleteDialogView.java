/*
 * Builds the content of a dialog where the logged-in user compares attack values with a viewer and
 * may then mute or remove them, depending on type. getView inflates the layout, wires the buttons,
 * immediately requests the two attack values and logs that the dialog opened. Both network tasks
 * post to mHandler, which routes results through refresh. The value query fills the view via
 * showInfo, and a successful punishment closes the dialog and shows the server message. isLoading
 * blocks a second punishment request while one is pending, and the details icon opens a web page
 * describing the rule.
 */
package com.alsania.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ViewerListInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.net.WebServiceAddr;
import com.alsania.service.Task;
import com.alsania.show.bean.AttackValueInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ImageLoaderUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class NoSpeakOrDeleteDialogView implements View.OnClickListener{

    private AudioShowActivity mActivity;
    private MyDialog mDialog;
    private View mView;

    //请求进行中
    private boolean isLoading;
    private View ivDetails;
    private TextView tvOwnValue;
    private ImageView ivOwnAvatar;
    private TextView tvOwnName;
    private TextView tvOtherValue;
    private ImageView ivOtherAvatar;
    private TextView tvOtherName;
    private TextView tvPunishment;
    private TextView tvCancel;
    /**
     * Holds the result of the value query. It is null until the first successful reply and is read
     * only by showInfo.
     */
    private AttackValueInfo info;

    private ViewerListInfo userInfo;
    private int roomId;
    //当前登录用户信息
    private String ownAvatar;
    private int ownId;
    private String ownName;
    //处罚类型，禁言或删除
    private int type;

    private RelativeLayout rl_attack_bg;
    private ImageView iv_attack_fail;
    private ImageView iv_attack_success;
    private ImageView iv_fail_reason;
    private RelativeLayout rl_attack_fail_reason;
    private TextView tv_attack_fail_reason;
    private TextView tvFailCancel;

    /**
     * Reads the logged-in user's id, avatar and name once, so later requests and the shown own
     * avatar use the account that was active when the dialog was built.
     */
    public NoSpeakOrDeleteDialogView(AudioShowActivity activity, MyDialog dialog,int type, ViewerListInfo userInfo, int roomId) {
        this.mActivity = activity;
        mDialog = dialog;
        this.type = type;
        this.userInfo = userInfo;
        this.roomId = roomId;
        LoginResultInfo loginInfo = SharePrenceUtil.getLonginInfo(activity);
        ownId = loginInfo.getUserId();
        ownAvatar = loginInfo.getAvatar();
        ownName = loginInfo.getUserName();
    }

    /**
     * Must run before any task result arrives, since showInfo writes into the views found here. It
     * also starts the value query itself, so each call inflates a new view and sends a new
     * request.
     */
    public View getView(){
        mView = View.inflate(mActivity, R.layout.dialog_nospeak_delete, null);
        rl_attack_bg = mView.findViewById(R.id.rl_attack_bg);

        ivDetails = mView.findViewById(R.id.iv_details);
        tvOwnValue = (TextView) mView.findViewById(R.id.tv_own_value);
        ivOwnAvatar = (ImageView) mView.findViewById(R.id.iv_own_avatar);
        tvOwnName = (TextView) mView.findViewById(R.id.tv_own_name);
        tvOtherValue = (TextView) mView.findViewById(R.id.tv_other_value);
        ivOtherAvatar = (ImageView) mView.findViewById(R.id.iv_other_avatar);
        tvOtherName = (TextView) mView.findViewById(R.id.tv_other_name);
        tvPunishment = (TextView) mView.findViewById(R.id.tv_punishment);
        tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
        tvFailCancel = mView.findViewById(R.id.tv_attack_fail_cancel);
        iv_attack_fail = mView.findViewById(R.id.iv_attack_fail);
        iv_attack_success = mView.findViewById(R.id.iv_attack_success);
        iv_fail_reason = mView.findViewById(R.id.iv_fail_reason);
        tv_attack_fail_reason = mView.findViewById(R.id.tv_attack_fail_reason);
        rl_attack_fail_reason = mView.findViewById(R.id.rl_attack_fail_reason);

        ivDetails.setOnClickListener(this);
        tvPunishment.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvFailCancel.setOnClickListener(this);

        getAttackValue();
        // The opening event carries the target's uid. The action name only tells mute apart from
        // any other type.
        String action = type == RoleManageDialogView.PUNISHMENT_NOSPEAK ? "ReportBlockButton" : "ReportKickButton";
        sendEvent(action, userInfo.uid);
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_details:
                jumpHtmlPage();
                String action = type == RoleManageDialogView.PUNISHMENT_NOSPEAK ? "ReportBlockIntroduce" : "ReportKickIntroduce";
                sendEvent(action, 0);
                break;

            case R.id.tv_punishment:
                // The tap is ignored while a request is pending, which also covers the time before
                // the first value query answers.
                if(!isLoading ) {
                    punishment();
                }
                break;
            case R.id.tv_cancel:
            // Both cancel buttons only dismiss. Which one is visible depends on the result
            // showInfo drew.
            case R.id.tv_attack_fail_cancel:
                mDialog.dismiss();
                break;
        }
    }

    //checkcurrentvalue
    public void getAttackValue() {
        // Both requests send the same four parameters and differ only in task code, which is what
        // refresh uses to tell the replies apart.
        HashMap<Object, Object> parms = new HashMap<Object, Object>();
        parms.put("uid", ownId);
        parms.put("fuid", userInfo.uid);
        parms.put("type", type);
        parms.put("roomId", roomId);
        mActivity.addTask(new Task(Task.TASK_GET_SILENTE_ATTACK_VALUE, parms), mActivity, mHandler);
        isLoading = true;
    }

    //punishment
    private void punishment() {
        HashMap<Object, Object> parms = new HashMap<Object, Object>();
        parms.put("uid",ownId);
        parms.put("fuid",userInfo.uid);
        parms.put("type",type);
        parms.put("roomId", roomId);
        mActivity.addTask(new Task(Task.TASK_PUT_SILENTE,parms),mActivity, mHandler);
        isLoading = true;
    }

    /**
     * The handler is created without a Looper argument, so it runs on the thread that builds this
     * object, which must have a Looper, normally the main thread. Any exception in refresh, such
     * as a cast failure on an unexpected reply, is printed and swallowed, so the dialog stays
     * open.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mHandler == null)
                return;
            try {
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void sendEvent(String action, int toUid){
        // A toUid of zero omits the touid parameter. The details-icon event passes zero, so it is
        // logged without a target.
        if(toUid != 0){
            Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("ActionToUserPage").setAction(action)
                    .setType(EventType.Click).addParam("uid", ownId).addParam("touid", toUid)
                    .addParam("roomId", roomId).build());
        }else{
            Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("ActionToUserPage").setAction(action)
                    .setType(EventType.Click).addParam("roomId", roomId).addParam("uid", ownId).build());
        }
    }

    /**
     * Values arrive as what, obj and arg1 from the handler, and only the first two are read.
     * isLoading is cleared on any reply, even a null body, so the punish button works again. A
     * non-zero status code shows the server message and leaves the dialog open for another try.
     */
    protected void refresh(Object... values) {
        isLoading = false;
        int caseType = (Integer) values[0];// 任务类型
        // 接口返回主体
        @SuppressWarnings("unchecked") HashMap<String, Object> lhm_in =
                (HashMap<String, Object>) values[1];
        // 如果请求结果不为空
        if (lhm_in != null) {
            // 获取errCode
            int errCode = (Integer) lhm_in.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);// 请求状态
            // 默认后台返回的msg
            String obj = (String) lhm_in.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);//errMsg
            // errCode=0时数据请求正常
            if (errCode == 0) {
                if (caseType == Task.TASK_GET_SILENTE_ATTACK_VALUE) {
                    // The value reply fills the dialog. The punish reply closes it, shows the
                    // server message and logs the completed action against the target.
                    info = (AttackValueInfo) lhm_in.get("attackValueInfo");
                    showInfo();
                } else if(caseType == Task.TASK_PUT_SILENTE) {
                    mDialog.dismiss();
                    Utils.showToast(obj);
                    if(errCode == 0){
                        String action = type == RoleManageDialogView.PUNISHMENT_NOSPEAK ? "ReportBlock" : "ReportKick";
                        sendEvent(action, userInfo.uid);
                    }
                }

            } else {
                Utils.showToast(obj);
            }

        }
    }

    //show data
    private void showInfo() {
        // Only the two punishment types set the button text; any other type leaves it blank.
        if(info!=null) {
            String title = "";
            if (type ==  RoleManageDialogView.PUNISHMENT_NOSPEAK) {
                title = mActivity.getString(R.string.my_room_manager_nospeak);
            } else if (type ==  RoleManageDialogView.PUNISHMENT_DELETE) {
                title = mActivity.getString(R.string.delete_room_manager);
            }
            tvPunishment.setText(title);
            tvOwnValue.setText(info.operatorAttack + "");
            tvOtherValue.setText(info.targetAttack + "");
            ImageLoaderUtil.loadImageCircle(ownAvatar, ivOwnAvatar);
            ImageLoaderUtil.loadImageCircle(userInfo.avatar, ivOtherAvatar);
            tvOwnName.setText(ownName);
            tvOtherName.setText(userInfo.nickname);
            // A passed check shows the punish and plain cancel buttons. It shows the reason row
            // only when a reason is given, using INVISIBLE so the row keeps its space. A failed
            // check hides the punish button, leaves only the fail-cancel button and always shows
            // the reason.
            if (info.success) {
                iv_attack_success.setVisibility(View.VISIBLE);
                iv_attack_fail.setVisibility(View.GONE);
                rl_attack_bg.setBackgroundResource(R.drawable.icon_attack_success_bg);
                iv_fail_reason.setVisibility(View.GONE);
                tvFailCancel.setVisibility(View.GONE);
                tvPunishment.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tv_attack_fail_reason.setText(info.reason);
                if(info.reason.length() == 0){
                    rl_attack_fail_reason.setVisibility(View.INVISIBLE);
                }else{
                    rl_attack_fail_reason.setVisibility(View.VISIBLE);
                }
            } else {
                rl_attack_fail_reason.setVisibility(View.VISIBLE);
                iv_attack_success.setVisibility(View.GONE);
                iv_attack_fail.setVisibility(View.VISIBLE);
                rl_attack_bg.setBackgroundResource(R.drawable.icon_attack_fail_bg);
                iv_fail_reason.setVisibility(View.VISIBLE);
                tvFailCancel.setVisibility(View.VISIBLE);
                tvPunishment.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tv_attack_fail_reason.setText(info.reason);
            }
        }
    }

    //jumpto web page
    private void jumpHtmlPage(){
        String title = "";

        if (type ==  RoleManageDialogView.PUNISHMENT_NOSPEAK) {
            title = mActivity.getString(R.string.nospeak_permission);
        } else if (type ==  RoleManageDialogView.PUNISHMENT_DELETE) {
            title = mActivity.getString(R.string.delete_permission);
        }

        // isAnchor is 1 only when the activity's logged-in user is the room's current anchor. The
        // page receives operator, target, room, type and this flag as query parameters.
        int isAnchor = 0;
        if(mActivity.resultInfo.getUserId() == mActivity.currentAnchor.getAnchor_uid()){
            isAnchor = 1;
        }

        String url = WebServiceAddr.customerWebsite + "/attack?operatorId=" + ownId + "&targetId=" + userInfo.uid + "&roomId=" + roomId + "&type=" + type + "&isAnchor=" + isAnchor;
        Intent intent = new Intent(mActivity, HtmlDisplayActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }
}
