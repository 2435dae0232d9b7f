/*
 * Builds the content of the menu a room manager sees for another user, and sends the privilege
 * actions that menu triggers. getView inflates the layout and hides buttons based on the caller's
 * role, the target's role and whether the target is anonymous. onClick either sends a privilege
 * request, opens a secondary dialog (mute/kick, report reasons, guard list) or opens a report web
 * page, and usually dismisses the given MyDialog. Requests go out as task 20004 through the
 * BaseActivity that mContext must be, with this object's handler as the callback. The handler
 * passes each result to refresh, which shows the server's message as a toast.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elbedex.ui.R;
import com.alsania.domain.ViewerListInfo;
import com.alsania.domain.YJUserInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class RoleManageDialogView implements View.OnClickListener {
    public interface ArmyManageDialogInterface {
        public void dismissOrQuitArmy();
    }

    /**
     * These are passed as the punishment type to NoSpeakOrDeleteDialogView by
     * showNoSpeakOrDeleteDialog.
     */
    public static int PUNISHMENT_NOSPEAK = 1;    // 1表示禁言，2表示踢人，3举报
    public static int PUNISHMENT_DELETE = 2;

    private Context mContext;

    private ArmyManageDialogInterface mDismissOrQuitCB;
    private MyDialog mDialog;
    private View mView;


    private int mArmyId;
    private String mArmyName;
    private int mUserId;

    private boolean mIsLoading;    // 标记当前操作是否在请求服务器数据

    private int mSucceedNoteId;    // 权限操作成功时，返回的note id
    private int roomId;
    private Button btn_role_manager;
    private Button btn_role_manager_list;
    private Button btn_role_manager_nospeak;
    private Button btn_role_manager_report;
    private Button btn_role_manager_delete;

    private View btn_role_manager_fg1;
    private View btn_role_manager_fg2;
    private View btn_role_manager_fg3;
    private View btn_role_manager_fg4;

    private Button mBtnCancel;
    private int userRole, otherRole;
    private YJUserInfo data;
    private AudioShowActivity mActivity;

    /**
     * Only stores its arguments; no view exists until getView is called. context must be a
     * BaseActivity because sendPrivilegeRequest casts it to one.
     */
    public RoleManageDialogView(final Context context, final AudioShowActivity activity, MyDialog dialog, int role,
                                int otherRole, int roomId, YJUserInfo data) {
        this.mContext = context;
        this.mDialog = dialog;
        mIsLoading = false;
        this.userRole = role;
        this.otherRole = otherRole;
        this.mActivity = activity;
        this.roomId = roomId;
        this.data = data;
    }

    /**
     * Each call inflates a new view and rebinds all button fields to it, so the fields always
     * point at the view returned last.
     */
    public View getView() {
        mView = View.inflate(mContext, R.layout.role_manage_dialog, null);

        btn_role_manager = (Button) mView.findViewById(R.id.btn_role_manager);
        btn_role_manager_list = (Button) mView.findViewById(R.id.btn_role_manager_list);
        btn_role_manager_nospeak = (Button) mView.findViewById(R.id.btn_role_manager_nospeak);
        btn_role_manager_report = (Button) mView.findViewById(R.id.btn_role_manager_report);
        btn_role_manager_delete = (Button) mView.findViewById(R.id.btn_role_manager_delete);

        btn_role_manager_fg1 = mView.findViewById(R.id.btn_role_manager_fg1);
        btn_role_manager_fg2 = mView.findViewById(R.id.btn_role_manager_fg2);
        btn_role_manager_fg3 = mView.findViewById(R.id.btn_role_manager_fg3);
        btn_role_manager_fg4 = mView.findViewById(R.id.btn_role_manager_fg4);

        mBtnCancel = (Button) mView.findViewById(R.id.btn_manage_army_dialog_cancel);
        // Role 2 on the caller keeps every button and only relabels the role button when the
        // target is role 1. Other callers lose the role button for targets of role 0 or 1, and
        // lose role, kick and mute for a role 2 target. For example, caller 1 with target 2 leaves
        // only list, report and cancel.
        if (userRole == 2) {
            if (otherRole == 1) {
                btn_role_manager.setText("取消场控");
            }
        } else if (otherRole == 0 || otherRole == 1) {
            btn_role_manager.setVisibility(View.GONE);
            btn_role_manager_fg1.setVisibility(View.GONE);
        } else if (otherRole == 2) {
            btn_role_manager.setVisibility(View.GONE);
            btn_role_manager_fg1.setVisibility(View.GONE);
            btn_role_manager_delete.setVisibility(View.GONE);
            btn_role_manager_fg3.setVisibility(View.GONE);
            btn_role_manager_nospeak.setVisibility(View.GONE);
            btn_role_manager_fg4.setVisibility(View.GONE);
        }
        btn_role_manager.setOnClickListener(this);
        btn_role_manager_list.setOnClickListener(this);
        btn_role_manager_nospeak.setOnClickListener(this);
        btn_role_manager_report.setOnClickListener(this);
        btn_role_manager_delete.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // This runs after the role rules, so an anonymous target always loses the role and list
        // buttons with their dividers, whatever the roles are.
        if (data.isAnonymousUser()) {
            btn_role_manager.setVisibility(View.GONE);
            btn_role_manager_list.setVisibility(View.GONE);
            btn_role_manager_fg1.setVisibility(View.GONE);
            btn_role_manager_fg2.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_manage_army_dialog_cancel:    // 取消
                mDialog.dismiss();
                break;
            case R.id.btn_role_manager:
                // The action code depends on both roles. When no branch matches, e.g. caller 2
                // with target 2, no request is sent but the dialog is still dismissed.
                if (userRole == 2) {
                    if (otherRole == 0) {    //设置场控
                        sendPrivilegeRequest(AudioShowActivity.ACTION_PROMOTE_TO_MANAGER, data.uid, "");
                    } else if (otherRole == 1) {    //取消场控
                        sendPrivilegeRequest(AudioShowActivity.ACTION_DEGRADE_TO_AUDIENCE, data.uid, "");
                    }
                } else if (userRole == 1) {    //设置管理员
                    sendPrivilegeRequest(6, data.uid, "");
                }
                mDialog.dismiss();
                break;
            case R.id.btn_role_manager_list:
                // Hands over to the activity's guard-list dialog with argument 1 and closes this
                // menu.
                mActivity.showRoomGuardDialog(1);
                mDialog.dismiss();
                break;
            case R.id.btn_role_manager_nospeak:
                // The click event is tracked before the mute dialog opens; this menu is then
                // closed.
                Tracker.getInstance()
                        .send(EventBuilder.create().setCategory("Room").setPage("ActionToUserPage").setAction("Block")
                                .setType(EventType.Click).build());
                showNoSpeakOrDeleteDialog(PUNISHMENT_NOSPEAK, data);
                mDialog.dismiss();
                break;
            case R.id.btn_role_manager_report:    //房管举报
                // A value of 1 makes reports go to a web page; any other value falls back to the
                // native reason picker. This case does not dismiss the menu itself.
                int enabledReport = ResourceManager.getConstantsInt("h5.user.report.enabled");
                if (enabledReport == 1) {
                    String urlReport = ResourceManager.getConstantsString("h5.user.report");
                    if (!TextUtils.isEmpty(urlReport)) {
                        // The separator depends on whether the URL already has a query, e.g. a URL
                        // with no '?' gets "?uid=5&roomId=9&isAnchor=0" and one with a query gets
                        // the same with '&'. isAnchor is 1 only when the target's role is 2. An
                        // empty URL opens nothing.
                        if (urlReport.contains("?")) {
                            urlReport += "&";
                        } else {
                            urlReport += "?";
                        }
                        urlReport += "uid=" + data.uid + "&roomId=" + roomId + "&isAnchor=" + (data.role == 2 ? 1 : 0);
                        Intent intent = new Intent();
                        intent.setClass(mContext, HtmlDisplayActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("url", urlReport);
                        intent.putExtra("noTitleBar", true);
                        mActivity.startActivity(intent);
                    }
                } else {
                    // The reason picker calls back into report, which sends the request and closes
                    // this menu.
                    showReportTypeDialog();
                }
                break;
            case R.id.btn_role_manager_delete:
                Tracker.getInstance()
                        .send(EventBuilder.create().setCategory("Room").setPage("ActionToUserPage").setAction("Kick")
                                .setType(EventType.Click).build());
                showNoSpeakOrDeleteDialog(PUNISHMENT_DELETE, data);
                mDialog.dismiss();
                break;
            default :
                mDialog.dismiss();
                break;
        }
    }

    /**
     * Copies only uid, avatar and nickname into a ViewerListInfo for the punishment dialog, which
     * also gets the room id.
     */
    private void showNoSpeakOrDeleteDialog(int Type, YJUserInfo data) {

        MyDialog dialog = new MyDialog();
        ViewerListInfo info = new ViewerListInfo();
        info.uid = data.uid;
        info.avatar = data.avatar;
        info.nickname = data.nickname;
        NoSpeakOrDeleteDialogView dialogView = new NoSpeakOrDeleteDialogView(mActivity, dialog, Type, info, roomId);
        // The fixed 303 x 283 dp size is converted to pixels for the current screen density.
        dialog.showCustomDialog(mContext, dialogView.getView(), 1f, Gravity.CENTER, DensityUtil.dip2px(mContext, 303),
                DensityUtil.dip2px(mContext, 283), 0);
    }

    private void showReportTypeDialog() {
        MyDialog dialog = new MyDialog();
        // Passes this object so the picker can call report with the chosen reason.
        ReportTypeDialogView dialogView = new ReportTypeDialogView(mContext, dialog, this, data.uid);
        dialog.showCustomDialog(mContext, dialogView.getView(), 1, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * Sends action 3 with the chosen reason as the note, then dismisses the menu.
     */
    public void report(String reason, int userId) {
        sendPrivilegeRequest(AudioShowActivity.ACTION_TIP_OFFS, userId, reason);
        mDialog.dismiss();
    }

    // 清楚对话框
    public void clothRoleManageDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    // 发送权限操作请求，举报时附加 flag
    private void sendPrivilegeRequest(int action, int uid, String note) {
        // Every request carries the room, target, action code and note. Only reports (action 3)
        // also add flag 0.
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomid", roomId);
        params.put("fuid", uid);
        params.put("action", action);
        params.put("note", note);
        if (action == AudioShowActivity.ACTION_TIP_OFFS) {
            params.put("flag", 0);
        }
        // The result comes back through handler and is handled in refresh, not here.
        Task task = new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, params);
        ((BaseActivity) mContext).addTask(task, mContext, handler);
    }

    /**
     * 处理网络请求结果
     */
    public void refresh(Object... params) {
        // Expects params[0] as the Integer request id and params[1] as the result map. A null map
        // is ignored silently.
        int action = (Integer) params[0];
        @SuppressWarnings("unchecked") HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map == null)
            return;
        String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (action) {
            case Task.TASK_SEND_PRIVILEGE_REQUEST: {
                    // The server's echoed action decides the branch. Actions 3, 5, 6, 7 and 8 show
                    // the server message, and any other code shows nothing.
                    int resultAction = (Integer)map.get("action");
                    switch (resultAction) {
                        case AudioShowActivity.ACTION_TIP_OFFS:
                            Utils.showToast(mContext, message);
                            break;
                        case 6:     //设置管理员
                            Utils.showToast(mContext, message);
                            break;
                        case AudioShowActivity.ACTION_PROMOTE_TO_MANAGER:    //设置场控
                            Utils.showToast(mContext, message);
                            break;
                        case AudioShowActivity.ACTION_DEGRADE_TO_AUDIENCE:
                            Utils.showToast(mContext, message);
                            break;
                        case AudioShowActivity.ACTION_KICK_OUT:
                            Utils.showToast(mContext, message);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Created with the default Handler constructor, so it is tied to the Looper of the thread that
     * builds this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int action = msg.what;
            // msg.what is the request id and msg.obj the result map. arg1 is passed as a third
            // element, which refresh does not read.
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };
}
