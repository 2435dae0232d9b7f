/*
 * Lists guide messages in a dialog, one freshly inflated row per message, showing the message
 * image and the content and button text of its first action. Tapping the content toggles it
 * between 3 and 20 visible lines and keeps at most one row expanded through the shared
 * lastClickedTextView. Tapping the button queues a service task, gives the action list to the
 * ShowselfService passed in as context, and runs the first action. For some action types it also
 * deletes the message and closes either the list dialog or the fox dialog, depending on whether
 * the user has messages left.
 */
package com.alsania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import chat.entity.GuideActionInfo;
import chat.entity.GuideMessageInfo;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.view.FoxDialog;

import java.util.HashMap;
import java.util.List;

public class FoxMessageAdapter extends android.widget.BaseAdapter {

	private Context context;
	private List<GuideMessageInfo> messages;
	private Dialog dialog;
	ImageLoader imageLoader;
	/**
	 * The content view tapped last, shared across all rows so that tapping another row can
	 * collapse this one.
	 */
	private TextView lastClickedTextView;
	private FoxDialog foxDialog;

	public void setMessages(List<GuideMessageInfo> messages) {
		this.messages = messages;
	}

	public FoxMessageAdapter(Context context, List<GuideMessageInfo> messages, FoxDialog foxDialog, Dialog dialog) {
		this.context = context;
		this.messages = messages;
		this.foxDialog = foxDialog;
		this.dialog = dialog;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null or empty list both count as 0, so setMessages(null) gives an empty list instead
		// of throwing.
		return this.messages != null && this.messages.size() > 0 ? this.messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so each row's tag and
		// line limit start from the layout's values.
		View rootView = View.inflate(context, R.layout.foxdialog_item, null);
		ImageView iv_message_icon = (ImageView) rootView.findViewById(R.id.iv_message_icon);
		TextView tv_message_content = (TextView) rootView.findViewById(R.id.tv_message_content);
		Button btn_message_action = (Button) rootView.findViewById(R.id.btn_message_action);
		GuideMessageInfo mf = this.messages.get(position);
		imageLoader.displayImage(mf.getFoximage(), iv_message_icon);
		List<GuideActionInfo> action_infos = mf.getAction_arrays();
		GuideActionInfo action = null;
		// Only the first action is shown; with no actions the texts keep their layout defaults,
		// but the button stays clickable.
		if (action_infos != null && action_infos.size() > 0) {
			action = action_infos.get(0);
		}
		if (action != null) {
			tv_message_content.setText(action.getContent());
			btn_message_action.setText(action.getFirst_button());
		}
		// The content listener toggles line count and needs no message; only the button listener
		// carries the row's message.
		tv_message_content.setOnClickListener(new ClickListener(null));
		btn_message_action.setOnClickListener(new ClickListener(mf));
		return rootView;
	}

	private class ClickListener implements View.OnClickListener {
		private GuideMessageInfo mInfo;

		public ClickListener(GuideMessageInfo info) {
			this.mInfo = info;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_message_action:
				List<GuideActionInfo> action_infos = this.mInfo.getAction_arrays();
				HashMap<Object, Object> requestInfo = new HashMap<Object, Object>();
				requestInfo.put("type", 2);
				requestInfo.put("pushid", 0);
				// foxid is held as a string, and a non-numeric value throws here before the task
				// is queued; the task is sent even when the message has no actions.
				requestInfo.put("foxid", Integer.parseInt(mInfo.getFoxid()));
				TaskService.addServiceTask(new Task(Task.TASK_MESSAGE_STATISTICS, requestInfo), context);

				if (action_infos != null && action_infos.size() > 0) {
					// The context is cast to ShowselfService, so the adapter must be built with
					// one. It stores the actions, message id and fox dialog, with the index reset
					// to 0 before the first action runs.
					ShowselfService mService = (ShowselfService) context;
					mService.setActions(action_infos);
					mService.setFoxmessageid(this.mInfo.getFoxid());
					mService.setFoxDialog(FoxMessageAdapter.this.foxDialog);
					mService.setCurrentIndex(0);
					GuideActionInfo guideAction = action_infos.get(0);
					int actionType = Integer.parseInt(guideAction.getAction_type());
					// Type 3 is not executed here; types 2 and 3 both remove the message
					// afterwards.
					if (actionType != 3) {
						((ShowselfService) context).executeAction(guideAction);
					}
					if (actionType == 2 || actionType == 3) {
						FoxMessageDao dao = FoxMessageDao.getInstance();
						LoginResultInfo lr = SharePrenceUtil.getLonginInfo(context);
						dao.deleteFoxMessageById(mInfo.getFoxid(), lr.getUserId());
						// With messages still stored for the user, only the list dialog is
						// dismissed; with none left, the fox dialog's own disDialog() is called.
						if (dao.getNum(lr.getUserId()) > 0) {
							dialog.dismiss();
						} else {
							FoxMessageAdapter.this.foxDialog.disDialog();
						}
					}
				}
				break;
			case R.id.tv_message_content:
				// collapse the previously expanded message
				if (lastClickedTextView != null && !lastClickedTextView.equals(v)) {
					lastClickedTextView.setMaxLines(3);
					lastClickedTextView.setTag("3");
				}
				TextView tv = (TextView) v;
				// parseInt throws on a null or non-numeric tag, so the content view must start
				// with a numeric tag string.
				Integer lineNum = Integer.parseInt(((String) tv.getTag()));
				// Tag "3" expands to 20 lines and sets tag "20"; any other value, such as "20",
				// collapses back to 3.
				if (lineNum != null && lineNum == 3) {
					tv.setMaxLines(20);
					tv.setTag("20");
				} else {
					tv.setMaxLines(3);
					tv.setTag("3");
				}
				lastClickedTextView = tv;
				break;
			default:
				break;
			}
		}
	}
}
