/*
 * Builds and runs the screen for sending a red packet in a room. Construction inflates the layout,
 * sends every click to one listener and at once requests the packet settings as task 20101.
 * Replies to that task and to the send task 20102 come back through mHandler to refresh. The
 * dialog is shown only after the settings arrive successfully and the bounds, rule texts and the
 * amount and count lists are filled in. The user picks an amount and a count from two drop-down
 * lists, and sendRedPacket checks the count range and posts at most one send at a time.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.RedPacketNumberAdapter;
import com.alsania.domain.RedPacketSetBean;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.fragment.InputFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketDialog {

    /**
     * Bounds parsed from the settings reply. sendRedPacket checks the chosen count against
     * min_number and max_number.
     */
    private int max_money;
    private int max_number;
    private int min_money;
    private int min_number;
    /**
     * Current selections. They are set from the first list entry when the settings arrive and
     * replaced whenever a list item is picked.
     */
    private int number_send_redpacket;
    private int value_send_redpacket;
    private TextView textView_title_redPacket;
    private ImageButton imageButton_close;
    private Context mContext;
    private EditText editText_value;
    private View view;
    private TextView textView_rule1, textView_rule2, textView_red_packet_surplus_lebi;
    private Button button_red_packet_send_send;
    private InputFragment minputFragment;
    private Activity mcActivity;
    private int uid, roomId;
    private View rl_red_packet, view_red_packet_cover;
    private View rl_red_packet_root;
    private RelativeLayout rl_packet_value, rl_packet_number;
    private TextView tv_packet_value, tv_packet_number;
    private RedPacketFirstDialog dialog_first;
    /**
     * Entries for the two drop-down lists, filled from space-separated strings in the settings
     * reply.
     */
    private ArrayList<String> mValueList = new ArrayList<>();
    private ArrayList<String> mList = new ArrayList<>();
    private RedPacketNumberAdapter mAdapter;
    private ListView select_num_list_view, select_value_list_view;

    public RedPacketDialog(InputFragment inputFragment, Context context, int roomId, int uid) {
        this.minputFragment = inputFragment;
        this.mContext = context;
        // The context must be an Activity, and a BaseActivity for the task calls, or the casts
        // throw.
        this.mcActivity=(Activity)context;
        this.roomId = roomId;
        this.uid = uid;
        // The input fragment is passed on so that every dismiss notifies it.
        dialog_first = new RedPacketFirstDialog(mContext, R.style.red_packet_dialog_style,minputFragment);
        initView();
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.dialog_redpacket_select, null);
        rl_red_packet_root = view.findViewById(R.id.rl_red_packet_root);
        rl_red_packet = view.findViewById(R.id.rl_red_packet);
        // rl_red_packet gets the shared listener but has no case in the switch, so a tap on the
        // panel is handled and does nothing.
        rl_red_packet.setOnClickListener(clickListener);
        view_red_packet_cover = view.findViewById(R.id.view_red_packet_cover);
        view_red_packet_cover.setOnClickListener(clickListener);
        rl_red_packet_root.setOnClickListener(clickListener);
        textView_title_redPacket = (TextView) view.findViewById(R.id.textView_title);
        imageButton_close = (ImageButton) view.findViewById(R.id.imageButton_close);
        textView_rule1 = (TextView) view.findViewById(R.id.textView_rule1);
        textView_rule2 = (TextView) view.findViewById(R.id.textView_rule2);
        textView_red_packet_surplus_lebi = (TextView) view.findViewById(R.id.textView_red_packet_surplus_lebi);
        editText_value = (EditText) view.findViewById(R.id.editText_value);
        rl_packet_value = (RelativeLayout) view.findViewById(R.id.rl_packet_value);
        tv_packet_value = (TextView) view.findViewById(R.id.tv_packet_value);
        rl_packet_value.setOnClickListener(clickListener);
        rl_packet_number = (RelativeLayout) view.findViewById(R.id.rl_packet_number);
        tv_packet_number = (TextView) view.findViewById(R.id.tv_packet_number);
        rl_packet_number.setOnClickListener(clickListener);
        imageButton_close.setOnClickListener(clickListener);
        button_red_packet_send_send = (Button) view.findViewById(R.id.button_red_packet_send_send);
        button_red_packet_send_send.setOnClickListener(clickListener);
        select_num_list_view = (ListView) view.findViewById(R.id.select_num_list_view);
        select_value_list_view = (ListView) view.findViewById(R.id.select_value_list_view);
        // The settings request goes out as soon as the view exists, and refresh calls showDialog
        // when the reply arrives, so callers only need to construct this object.
        getRedPacketSet();
    }

    public void showDialog() {
        Window w = dialog_first.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The window is set to fill the screen before the content is attached.
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        w.setAttributes(lp);
        dialog_first.setContentView(view);
        if (!(mContext instanceof Activity)) {
            dialog_first.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog_first.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog_first.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rapid repeat taps, as judged by Utils.isFastClick, are dropped.
            if (Utils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.view_red_packet_cover:
                    hidePopupWindow();
                    break;
                case R.id.imageButton_close:
                // A close or outside tap first closes an open list. The dialog is dismissed only
                // when no list was open.
                case R.id.rl_red_packet_root:
                    if(!hidePopupWindow()) {
                        dialog_first.dismiss();
                    }
                    break;
                case R.id.button_red_packet_send_send:
                    sendRedPacket();
                    break;
                case R.id.rl_packet_number:
                    showPopUpWindow();
                    break;
                case R.id.rl_packet_value:
                    showValuePopUpWindow();
                    break;
            }
        }
    };

    /**
     * Hides whichever drop-down list is showing, together with the cover behind it, and reports
     * whether one was open. The count list is checked first, so at most one list closes per call.
     */
    private boolean hidePopupWindow() {
        if (select_num_list_view.isShown()) {
            select_num_list_view.setVisibility(View.GONE);
            view_red_packet_cover.setVisibility(View.GONE);
            return true;
        } else if(select_value_list_view.isShown()){
            select_value_list_view.setVisibility(View.GONE);
            view_red_packet_cover.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void showPopUpWindow() {
        // A new adapter over mList is set each time the list opens.
        mAdapter = new RedPacketNumberAdapter(mContext, mList);
        select_num_list_view.setAdapter(mAdapter);
        select_num_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String textValue = mList.get(position);
                tv_packet_number.setText(textValue);
                // The chosen text also becomes the count to send. It is parsed as an integer, so
                // entries must be numeric.
                number_send_redpacket = Integer.parseInt(textValue);
                hidePopupWindow();
            }
        });

        // The list is shifted right by the field's x distance from the panel within the window, so
        // it opens under the field. Example: panel at x 40 and field at x 220 give a left margin
        // of 180.
        int []location=new int[2];
        rl_red_packet.getLocationInWindow(location);
        int x_begin=location[0];

        rl_packet_number.getLocationInWindow(location);
        int x_end=location[0];

        // The margin is changed on the existing params. Switching to VISIBLE below requests the
        // layout that applies it.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) select_num_list_view.getLayoutParams();
        params.leftMargin = x_end-x_begin;

        select_num_list_view.setVisibility(View.VISIBLE);
        view_red_packet_cover.setVisibility(View.VISIBLE);
    }

    private void showValuePopUpWindow() {

        // Same steps as showPopUpWindow, but for the amount list and the amount field.
        mAdapter = new RedPacketNumberAdapter(mContext, mValueList);
        select_value_list_view.setAdapter(mAdapter);
        select_value_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String textValue = mValueList.get(position);
                tv_packet_value.setText(textValue);
                value_send_redpacket = Integer.parseInt(textValue);
                hidePopupWindow();
            }
        });

        int []location=new int[2];
        rl_red_packet.getLocationInWindow(location);
        int x_begin=location[0];

        rl_packet_value.getLocationInWindow(location);
        int x_end=location[0];

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) select_value_list_view.getLayoutParams();
        params.leftMargin = x_end-x_begin;

        select_value_list_view.setVisibility(View.VISIBLE);
        view_red_packet_cover.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the packet settings with an empty parameter map; the reply reaches mHandler as task
     * 20101.
     */
    private void getRedPacketSet(){
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        ((BaseActivity) mContext).addTask(new Task(Task.TASK_GET_REDPACKET_SET, map), mContext, mHandler);

    }

    private boolean isloading = false;
    /**
     * Cleared when a send is queued and set again when its reply arrives, whatever the status, so
     * a second tap cannot queue another send while one is pending.
     */
    private boolean RedPacketSendable = true;

    private void sendRedPacket() {
        try {
            HashMap<Object, Object> map = new HashMap<>();

            int money = value_send_redpacket;
            int number = number_send_redpacket;
            // Example: with min_number 1 and max_number 100, a count of 0 or 101 shows the error
            // toast and nothing is sent.
            if (number < min_number || number > max_number) {
                Utils.showToast(mContext, mContext.getResources().getString(R.string.red_packet_send_error));
                editText_value.setText("");
                return;
            }

            if (RedPacketSendable) {
                // Amount and count are sent as strings; uid, roomId and packetType 0 are sent as
                // Integer values.
                map.put("coinAmount", money + "");
                map.put("copies", number + "");
                map.put("uid", uid);
                map.put("roomId", roomId);
                map.put("packetType", 0);
                ((BaseActivity) mContext).addTask(new Task(Task.TASK_REDPACKET_SENT, map), mContext, mHandler);
                RedPacketSendable = false;
            }
        } catch (Exception e) {
            // Any exception while building the request shows the same error toast.
            Utils.showToast(mContext, mContext.getResources().getString(R.string.red_packet_send_error));
        }
    }

    /**
     * Handles task replies. params[0] is the task id and params[1] the result map, whose status
     * code chooses between success handling and a toast of the server message. A null map does
     * nothing beyond clearing isloading and, for the send task, allowing another send.
     */
    private void refresh(Object... params) {
        isloading = false;
        int taskId = (Integer) params[0];
        if (taskId == Task.TASK_REDPACKET_SENT) {
            RedPacketSendable = true;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, Object> paramsMap = (HashMap<String, Object>) params[1];
        if (paramsMap != null) {
            int serviceStatusCode = (Integer) paramsMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String serviceStatusMessage = (String) paramsMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskId) {
                case Task.TASK_GET_REDPACKET_SET:
                    if (serviceStatusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        RedPacketSetBean set = (RedPacketSetBean) paramsMap.get("gameConf");

                        //红包金额范围动态设置
                        editText_value.setHint(set.getMin_packet()+"-"+set.getMax_packet());

                        // The four bounds arrive as strings. A non-numeric value throws, mHandler
                        // catches it, and the dialog is then not shown.
                        min_money = Integer.parseInt(set.getMin_packet());
                        max_money = Integer.parseInt(set.getMax_packet());
                        min_number = Integer.parseInt(set.getMin_share());
                        max_number = Integer.parseInt(set.getMax_share());

                        String firstRuleGold=set.getMargin_cust_share();
                        String firstRule=String.format(mContext.getResources().getString(R.string.red_packet_send_rule1), firstRuleGold);
                        //文字中的高亮
                        String colorString = mContext.getResources().getString(R.color.red_packet_red);
                        // The highlighted span starts at index 9 and runs the length of the
                        // inserted value, so it covers that value only while the placeholder sits
                        // at index 9 of the formatted red_packet_send_rule1. The second rule uses
                        // index 3 the same way.
                        Utils.setColorText(textView_rule1, colorString, firstRule, 9, 9 + firstRuleGold.length());

                        String secondRuleGold=set.getMin_althletic_track_packet();
                        String secondRule=String.format(mContext.getResources().getString(R.string.red_packet_send_rule2), secondRuleGold);
                        Utils.setColorText(textView_rule2, colorString, secondRule, 3, 3 + secondRuleGold.length());

                        textView_red_packet_surplus_lebi.setText(set.getCurrentMoney());
                        textView_title_redPacket.setText(this.mContext.getResources().getString(R.string.red_packet_send));


                        // The amount list is one space-separated string: "10 20 50" gives three
                        // entries and preselects 10. An empty string still splits into one empty
                        // entry, and parsing it throws before showDialog runs.
                        String[] values = set.getRed_packet_mount_list().split(" ");
                        for(String s : values) {
                            mValueList.add(s);
                        }
                        if(mValueList != null && mValueList.size() >0) {
                            tv_packet_value.setText(mValueList.get(0));
                            value_send_redpacket = Integer.parseInt(mValueList.get(0));
                        }

                        // Counts are handled the same way, and the first count is preselected.
                        String[] Sumdata = set.getRed_packet_copies().split(" ");
                        for(String s : Sumdata) {
                            mList.add(s);
                        }
                        if(mList != null && mList.size() >0) {
                            tv_packet_number.setText(mList.get(0));
                            number_send_redpacket = Integer.parseInt(mList.get(0));
                        }

                        // Only a successful settings reply shows the dialog. On failure the user
                        // sees the server message and nothing else.
                        showDialog();
                    } else {
                        Utils.showToast(mContext.getApplicationContext(), serviceStatusMessage);
                    }
                    break;
                case Task.TASK_REDPACKET_SENT:
                    if (serviceStatusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        Utils.showToast(mContext.getApplicationContext(), "红包发送成功");
                        // Dismissing also notifies the input fragment through
                        // RedPacketFirstDialog.dismiss.
                        dialog_first.dismiss();
                    } else {
                        Utils.showToast(mContext.getApplicationContext(), serviceStatusMessage);
                    }
                    // Re-enabled after both outcomes, so the user can try again after a failure.
                    RedPacketSendable = true;
                    break;
                default:
                    break;
            }
        }
    }


	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper, which
	 * must exist. msg.what carries the task id and msg.obj the result map. Exceptions from refresh
	 * are printed and swallowed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
            if (mHandler == null) return;
            try {
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

	};
}
