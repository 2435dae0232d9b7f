/*
 * Shows a grab-the-red-packet dialog in the audio room and moves it through three screens: the
 * unopened packet, the success screen with the amount, and the nothing-left screen. Building an
 * instance inflates all three layouts and at once shows the first one in a new DialogRedPacket.
 * The dialog is offset by this client's sequence number so that several packets stack visibly.
 * Tapping the open button queues a task on the hosting AudioShowActivity, and mHandler takes the
 * reply and swaps the content of the same dialog_get to the success or nothing view.
 * RedPacketOpenable is shared by openRedPacket and mHandler so that only one open request is in
 * flight at a time.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.OpenRedPacketBean;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.CardActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 抢红包Dialog
 * 
 */
public class RedPacketGetDialog {
	/**
	 * Pixel step per sequence number that showDialog uses to spread stacked dialogs sideways and
	 * upward; both values go straight into the window offsets with no density conversion.
	 */
	private int xOffsetUnit = 12;//每个红包水平间距
	private int yOffsetUnit = 16;//每个红包垂直间距
	private AudioShowActivity mActivity;
	private Button button_redpacket_get;
	private ImageButton imageButton_redpacket_get_close,imageButton_close,imageButton_redpacket_nothing_close;
	private TextView textView_name, textView_money,textView_redpacket_get_name,textView_redpacket_nothing_name;
	private ImageView imageView_icon,imageView_icon_redpacket_get,imageView_icon_redpacket_nothing;
	private View view_success, view_get, view_nothing;
	private String icon;
	private String name;
	private int amount;
	private int roomId;
	private int gameId;
	private int uid;
	private int uid_send;//发红包的uid
	private int total_num;//一批红包总个数
	private int sequence;//本机抢的红包序号
	private int isFollowed;//是否关注
	private DialogRedPacket dialog_get;
	
	public static int TYPE_OPEN = 1;
	public static int TYPE_NO_OPEN = 0;
	/**
	 * Starts as TYPE_NO_OPEN and becomes TYPE_OPEN once any non-null reply to the open request
	 * arrives, whatever its status code; callers read it through getType.
	 */
	private int type = TYPE_NO_OPEN;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Cleared when an open request is queued and set again when mHandler handles the reply, so
	 * repeated taps before the reply queue no second request.
	 */
	private boolean RedPacketOpenable = true;
	
	/**
	 * Stores the packet and room identifiers, then initView inflates the views and shows the
	 * dialog, so constructing the object is enough to put it on screen.
	 */
	public RedPacketGetDialog(AudioShowActivity showActivity,int uid, String name, String icon,int roomId,int gameId,int uid_send, int total_num, int sequence, int isFollowed) {
		this.mActivity = showActivity;
		this.name = name;
		this.icon = icon;
		this.roomId = roomId;
		this.uid = uid;
		this.gameId = gameId;
		this.uid_send = uid_send;
		this.total_num = total_num;
		this.sequence = sequence;
		this.isFollowed = isFollowed;
		initView();
	}

	/**
	 * Creates a fresh DialogRedPacket on each call and overwrites dialog_get, so dismiss and the
	 * reply handler always act on the dialog shown most recently; the sender name and avatar come
	 * from the constructor values.
	 */
	public void ShowFirstDialog() {
		dialog_get = new DialogRedPacket(mActivity, R.style.red_packet_dialog_style,mActivity);
		dialog_get.setCanceledOnTouchOutside(false);
		textView_redpacket_get_name.setText(name);
		ImageLoader.getInstance(mActivity).displayImage(icon, imageView_icon_redpacket_get, new ImageLoadingListener(imageView_icon_redpacket_get));
		showDialog(dialog_get, view_get);
	}

	private void initView() {
		view_success = View.inflate(mActivity, R.layout.dialog_redpacket_success, null);		
		view_get = View.inflate(mActivity, R.layout.dialog_redpacket_get, null);
		view_nothing = View.inflate(mActivity, R.layout.dialog_redpacket_nothing, null);
		button_redpacket_get = (Button) view_get.findViewById(R.id.button_redpacket_get);
		textView_redpacket_nothing_name = (TextView) view_nothing.findViewById(R.id.textView_redpacket_nothing_name);
		imageView_icon_redpacket_nothing = (ImageView) view_nothing.findViewById(R.id.imageView_icon_redpacket_nothing);
		imageButton_redpacket_get_close = (ImageButton) view_get.findViewById(R.id.imageButton_redpacket_get_close);
		imageView_icon_redpacket_get = (ImageView) view_get.findViewById(R.id.imageView_icon_redpacket_get);
		textView_redpacket_get_name = (TextView) view_get.findViewById(R.id.textView_redpacket_get_name);
		imageButton_redpacket_nothing_close = (ImageButton) view_nothing.findViewById(R.id.imageButton_redpacket_nothing_close);
		textView_name = (TextView) view_success.findViewById(R.id.textView_name);
		textView_money = (TextView) view_success.findViewById(R.id.textView_money);
		imageView_icon = (ImageView) view_success.findViewById(R.id.imageView_icon);
		imageView_icon_redpacket_nothing = (ImageView) view_nothing.findViewById(R.id.imageView_icon_redpacket_nothing);
		imageButton_close = (ImageButton) view_success.findViewById(R.id.imageButton_close);

		imageView_icon_redpacket_nothing.setOnClickListener(clickListener);
		imageView_icon_redpacket_get.setOnClickListener(clickListener);
		imageView_icon.setOnClickListener(clickListener);
		imageButton_redpacket_nothing_close.setOnClickListener(clickListener);
		imageButton_close.setOnClickListener(clickListener);
		button_redpacket_get.setOnClickListener(clickListener);
		imageButton_redpacket_get_close.setOnClickListener(clickListener);

		// Called last, after every listener is attached, so the first screen responds to taps as
		// soon as it appears.
		ShowFirstDialog();
	}

	/**
	 * 显示一个dialog
	 */
	public void showDialog(Dialog dialog, View view) {
		// 得到dailog的窗口，修改窗口的属性
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.height = DensityUtil.dip2px(mActivity, 353);
		// Centres the stack horizontally on the middle packet: with total_num 5, sequence 0 gives
		// (0 - 2) * 12 = -24 and sequence 4 gives 24; with total_num 2 the two packets land at -6
		// and 6.
		wl.x = (int) ((sequence - (total_num-1)/2.0)*xOffsetUnit);
		// Each later sequence moves a further 16 pixels; under bottom gravity a positive y lifts
		// the window away from the bottom edge, so sequence 3 sits 48 pixels above sequence 0.
		wl.y = sequence*yOffsetUnit;
		window.setAttributes(wl);// 设置属性
		dialog.setContentView(view);// 设置布局
		if(!(mActivity instanceof Activity)){
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
	}

	/**
	 * Both methods delegate to the current dialog_get, which exists only after ShowFirstDialog has
	 * run; dismissDialog goes through DialogRedPacket's own dismissDialog1 rather than
	 * Dialog.dismiss.
	 */
	public void dismissDialog() {
		dialog_get.dismissDialog1();
	}

	public void dismiss() {
		dialog_get.dismiss();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// A click that Utils.isFastClick reports is dropped before any branch runs, which also
			// limits repeated open or close requests.
			if (Utils.isFastClick())
				return;
			switch (v.getId()) {
			// Closing the unopened packet reports the close with no handler, so its reply is
			// ignored, and then dismisses the dialog.
			case R.id.imageButton_redpacket_get_close:
				closeRedPacket(uid,roomId,gameId);
				dismiss();
				break;
			// Opening does not dismiss; the dialog stays up and mHandler later replaces its
			// content.
			case R.id.button_redpacket_get:
				if(dialog_get!=null)
					openRedPacket(uid,roomId,gameId);
				break;
			case R.id.imageButton_redpacket_nothing_close:
			case R.id.imageButton_close:
				dismiss();
				break;
				case R.id.imageView_icon:
				case R.id.imageView_icon_redpacket_nothing:
				case R.id.imageView_icon_redpacket_get:
				// Any of the three avatars opens the sender's CardActivity, except when the sender
				// is NetworkConstant.SYSTEM_UID, where the tap does nothing.
				if (uid_send != NetworkConstant.SYSTEM_UID) {
					Intent intent = new Intent(mActivity,
							CardActivity.class);
					intent.putExtra("id", uid_send);
					mActivity.startActivity(intent);
				}
				break;
			}

		}
	};
	
	/**
	 * Rounds and scales each bitmap that Volley's ImageLoader delivers before putting it into the
	 * given ImageView; a load error leaves the view unchanged.
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener {

    	private ImageView imageView;
    	
		public ImageLoadingListener(ImageView imageView){
			this.imageView = imageView;
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			imageView.setImageBitmap(Utils.roundAndScale(container.getBitmap(),0));

		}

	}
	
	/**
	 * Sends the stored isFollowed and packetType 0 along with the ids; the task id matches the
	 * case that mHandler handles, which routes the reply back here.
	 */
	private void openRedPacket(final int uid, final int roomId, final int gameId) {
		if (RedPacketOpenable) {
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			data.put("uid", uid);
			data.put("roomId", roomId);
			data.put("gameId", gameId);
			data.put("isFollowed", isFollowed);
			data.put("packetType", 0);

			mActivity.addTask(new Task(Task.TASK_OPEN_REDPACKET, data),mActivity, mHandler);
			// Set after the task is queued, so a second tap before the reply finds it false and
			// does nothing.
			RedPacketOpenable = false;
		}

	}
	
	
	/**
	 * Sent without a handler, so nothing here reacts to its outcome and RedPacketOpenable is left
	 * untouched.
	 */
	private void closeRedPacket(int uid, int roomId, int gameId) {

		HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("uid", uid);
		data.put("roomId", roomId);
		data.put("gameId", gameId);
		

		mActivity.addTask(new Task(Task.TASK_CLOSE_REDPACKET, data),mActivity);

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 打开红包
			case Task.TASK_OPEN_REDPACKET:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;

				// A null reply skips every view change but still reaches the reset below, so the
				// user can tap open again.
				if (map != null) {

					int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
					String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
					
					if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {			
						// Only the first entry of the packets list is shown, so the reply is
						// expected to carry at least one packet.
						OpenRedPacketBean openRedPacketBean = ((List<OpenRedPacketBean>) map.get("packets")).get(0);
						int isFollowed_new = (Integer) map.get("isFollowed");//是否未关注，"0"为未关注,"1"为关注
						// When the user did not follow the sender before and the reply reports
						// following now, the activity is told through followed(); the isFollowed
						// field itself is not updated.
						if(isFollowed == 0 & isFollowed_new ==1){
							mActivity.followed();
						}
						name = openRedPacketBean.getSendNickName();
						icon = openRedPacketBean.getSendAvatar();
						amount = openRedPacketBean.getAmount();
						textView_name.setText(name+mActivity.getResources().getString(R.string.red_packet_get_first_suffix));
						ImageLoader.getInstance(mActivity).displayImage(icon, imageView_icon, new ImageLoadingListener(imageView_icon));
						textView_money.setText(amount + "");
						// The content is swapped inside the same dialog, so the window position
						// and size set in showDialog are kept.
						dialog_get.setContentView(view_success);

					} else if (code == -2000) {
						// 红包已被抢完
						ImageLoader.getInstance(mActivity).displayImage(icon, imageView_icon_redpacket_nothing, new ImageLoadingListener(imageView_icon_redpacket_nothing));
						// The nothing view is filled with the name and icon kept from
						// construction.
						textView_redpacket_nothing_name.setText(name);
						dialog_get.setContentView(view_nothing);

					} else {
						// Any other code only shows the server message as a toast and leaves the
						// unopened view in place, so the user can try again.
						Utils.showToast(mActivity.getApplicationContext(), message);
					}
					// Reached for every non-null reply, including failures that only showed a
					// toast.
					setType(TYPE_OPEN);
					
				}
				RedPacketOpenable = true;
				break;
			}
		}
	};
	
}
