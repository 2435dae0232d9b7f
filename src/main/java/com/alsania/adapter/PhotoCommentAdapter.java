/*
 * Lists the comments on a photo and lets the viewer act on each one, depending on who wrote it and
 * to whom. getView binds the author's avatar and name, an emoji-converted note and a relative
 * date. It then picks a dialog mode by comparing uids with the logged-in user id read once in the
 * constructor: the user's own comments get delete only, comments addressed to the user get reply
 * and delete, and all others get reply only. createDialog builds a bottom sheet for that mode.
 * There, delete hands a Task to the hosting BaseActivity, and reply opens AddPhotoCommentActivity
 * with the photo and the reply target.
 */
package com.alsania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.photo.AddPhotoCommentActivity;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.utils.EmojiParser;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片互动
 *
 */
public class PhotoCommentAdapter extends android.widget.BaseAdapter {

	LayoutInflater mInflater;
	ImageLoader imageLoader;
	private BaseActivity context;
	/**
	 * Photo id and owner uid, forwarded as pid and fuid to every reply screen.
	 */
	private int currentPid, currentFuid;
	private List<ActivityMessageInfo> commentArray;
	/**
	 * Logged-in user id, read once at construction; getView compares author and target uids with
	 * it, so a later login change is not seen here.
	 */
	private int id;
	/**
	 * Holds the dialog created most recently. The button listeners cancel through this field, so
	 * they always close the latest dialog.
	 */
	private Dialog dialog;
	/**
	 * Sent as the type parameter of delete tasks and, for mode 3 replies, as an extra.
	 */
	private int mType;

	public PhotoCommentAdapter(BaseActivity context, List<ActivityMessageInfo> commentArray, int currentPid, int currentFuid, int mType) {
		this.context = context;
		this.commentArray = commentArray;
		this.currentFuid = currentFuid;
		this.currentPid = currentPid;
		this.mType = mType;
		imageLoader = ImageLoader.getInstance(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		id = SharePrenceUtil.getLonginInfo(context).getUserId();
	}

	@Override
	public int getCount() {
		if (commentArray != null) {
			return commentArray.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photo_comment_cell, null);
			holder = new CommentHolder();
			holder.avatar_iv = (ImageView) convertView
					.findViewById(R.id.iv_photo_comment_cell_avatar);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.tv_photo_comment_name);
			holder.note_tv = (TextView) convertView
					.findViewById(R.id.tv_photo_comment_note);
			holder.dateline_tv = (TextView) convertView
					.findViewById(R.id.tv_photo_comment_dateline);
			holder.revert_ll = (LinearLayout) convertView.findViewById(R.id.ll_photo_comment);
			holder.revert_btn = (Button) convertView
					.findViewById(R.id.btn_photo_comment_revert);

			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		// The bounds check keeps a stale position from reading past a shortened list. Such a row
		// is returned with whatever it showed before.
		if (commentArray != null && commentArray.size() > 0
				&& position < commentArray.size()) {
			final ActivityMessageInfo info = commentArray.get(position);
			imageLoader.displayImage(info.getaAvatar(),
					holder.avatar_iv);
			holder.name_tv.setText(info.getaNickname());
			// The note is cleared before appending because a recycled row still holds the text of
			// its previous comment.
			holder.note_tv.setText("");

			// The note is a prefix string, then the target's nickname in parentheses, then a
			// suffix string, then the comment text with emoji codes converted.
			holder.note_tv.append(context.getString(R.string.discuss_to) + "(" + info.getbNickname() + ")" + context.getString(R.string.say));
			holder.note_tv.append(EmojiParser.getInstance().convetToEmoji(info.getText()));
			holder.dateline_tv.setText(Utils.getDescriptionOfDate(info
					.getDateline()));
			// Order matters here: authorship is checked first, so a comment the user addressed to
			// themselves still gets mode 1, which offers delete only.
			if (info.getaUid() == id) {//判断id 是否等于自己，是则点击选项是删除评论
				holder.note_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						createDialog(info, 1);
					}
				});
				holder.revert_btn.setVisibility(View.GONE);
				holder.revert_ll.setOnClickListener(new ClickListener(info));
			} else if (info.getbUid() == id) {
				holder.note_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						createDialog(info, 3);
					}
				});
				// The reply button and the row click are set again in this branch and the last
				// one, because a recycled row may come from the user's own comment, where the
				// button was hidden.
				holder.revert_btn.setVisibility(View.VISIBLE);
				holder.revert_ll.setFocusable(true);
				holder.revert_ll.requestFocus();
				holder.revert_ll.setOnClickListener(new ClickListener(info));
			} else {
				holder.note_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						createDialog(info, 2);
					}
				});
				holder.revert_btn.setVisibility(View.VISIBLE);
				holder.revert_ll.setFocusable(true);
				holder.revert_ll.requestFocus();
				holder.revert_ll.setOnClickListener(new ClickListener(info));
			}
			//点击头像跳转个人名片
			holder.avatar_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, CardActivity.class);
					intent.putExtra("id", info.getaUid());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Type 1 shows only the delete button, 2 only reply, and 3 both. Any other value wires only
	 * the cancel button.
	 */
	private void createDialog(final ActivityMessageInfo info,int type) {
		dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.discuss_dialog, null);
		Button btn_one = (Button) view.findViewById(R.id.btn_one);
		Button btn_two = (Button) view.findViewById(R.id.btn_two);
		Button btn_cancel =(Button) view.findViewById(R.id.btn_cancel);
		switch (type){
			case 1://删除评论
				btn_two.setVisibility(View.VISIBLE);
				btn_one.setVisibility(View.GONE);
				btn_two.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						Map<Object, Object> map = new HashMap<Object, Object>();
						map.put("type",mType);
						map.put("comment_id", info.getMid());
						// Deletion is queued through the activity's addTask with request code
						// 10065, the comment's mid and mType; this adapter does not change its
						// list.
						Task task = new Task(Task.TASK_DELETE_COMMENT_BY_ID, map);
						context.addTask(task, context);
					}
				});
				break;
			case 2://回复评论
				btn_two.setVisibility(View.GONE);
				btn_one.setVisibility(View.VISIBLE);
				btn_one.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						Intent intent = new Intent(context, AddPhotoCommentActivity.class);
						intent.putExtra("pid", currentPid);
						intent.putExtra("fuid", currentFuid);
						intent.putExtra("buid", info.getaUid());
						intent.putExtra("bnickname", info.getaNickname());
						context.startActivity(intent);
					}
				});
				break;
			case 3://评论和删除
				// Mode 3 leaves both buttons as the layout defines them. Its reply also passes
				// mType as a type extra, which mode 2 does not.
				btn_one.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						Intent intent = new Intent(context, AddPhotoCommentActivity.class);
						intent.putExtra("type", mType);
						intent.putExtra("pid", currentPid);
						intent.putExtra("fuid", currentFuid);
						intent.putExtra("buid", info.getaUid());
						intent.putExtra("bnickname", info.getaNickname());
						context.startActivity(intent);
					}
				});
				btn_two.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						Map<Object, Object> map = new HashMap<Object, Object>();
						map.put("type",mType);
						map.put("comment_id", info.getMid());
						Task task = new Task(Task.TASK_DELETE_COMMENT_BY_ID, map);
						context.addTask(task, context);
					}
				});
				break;
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		// Full width and wrap height, pinned to the bottom with the animation style, and
		// dismissable by touching outside.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Reply on tapping the row area. It reads the user id again at click time and skips the user's
	 * own comments. It opens the reply screen only when the host is PhotoCommentsActivity.
	 */
	private class ClickListener implements View.OnClickListener{
		private ActivityMessageInfo info;
		public ClickListener(ActivityMessageInfo info){
			this.info = info;
		}
		@Override
		public void onClick(View view) {
			int id = SharePrenceUtil.getLonginInfo(context).getUserId();
			if(info.getaUid() != id) {
				if (context instanceof PhotoCommentsActivity) {
					Intent intent = new Intent(context, AddPhotoCommentActivity.class);
					intent.putExtra("pid", currentPid);
					intent.putExtra("fuid", currentFuid);
					intent.putExtra("buid", info.getaUid());
					intent.putExtra("bnickname", info.getaNickname());
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Caches one comment row's views, so recycled rows skip the lookups.
	 */
	private class CommentHolder {
		private ImageView avatar_iv;
		private TextView name_tv;
		private TextView note_tv;
		private LinearLayout revert_ll;
		private TextView dateline_tv;
		private Button revert_btn;
	}
}
