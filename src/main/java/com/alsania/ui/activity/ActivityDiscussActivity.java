/*
 * Shows an activity's discussion thread and lets the user post to it. onCreate reads the activity
 * id, name and rule URL from the extras, builds the views in init, then starts a header refresh.
 * onHeaderRefresh and the scroll listener both call requestDicusses, which queues request 10048,
 * and refresh handles the replies by request type. Posting goes through sendButtonAction as
 * request 10049, and its reply is inserted at the top of messagesArray. The scroll listener,
 * requestDicusses and refresh share isloading, hasMore and startIndex so that only one page
 * request runs at a time.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.ActivityDiscussAdapter;
import com.alsania.domain.ActivityDisscussMessage;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.CustomTextView;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动的讨论界面
 */
public class ActivityDiscussActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private Button back_btn;
	private Button rule_btn;
	private Button keyboard_btn;
	private Button send_button;
	private CustomTextView title_tv;
	private EditText content_et;
	private ListView messages_lv;
	private PullToRefreshView refreshView;
	private View footerView;
	private LoadingMoreView moreView;
	private ActivityDiscussAdapter discussAdapter;
	/** 列表滚动状态 */
	private int mScrollState; 
	/**
	 * Defaults are kept only when the intent extras lack "aid" or "aname"; ruleUrl stays empty
	 * without "ruleUrl".
	 */
	private int aid = 203;
	private String aName = "[色女郎]第2季C组";
	private String ruleUrl = "";
	/**
	 * Backing list shared with discussAdapter; refresh changes it in place and then notifies the
	 * adapter, so it must stay the same instance.
	 */
	private List<ActivityDisscussMessage> messagesArray = new ArrayList<ActivityDisscussMessage>();
	/**
	 * Paging cursor: 0 means a first page, which refresh answers by clearing the list. Otherwise
	 * it holds the mid of the last loaded message, set by the scroll listener.
	 */
	private int startIndex = 0;
	private int recordNum = 20;
	/**
	 * hasMore becomes false once a page comes back shorter than recordNum or without a "comment"
	 * list. isloading is true from requestDicusses until refresh runs.
	 */
	private boolean hasMore = true;
	private boolean isloading = false;
	private boolean refreshPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_act);
		// Each extra is checked on its own, so a missing bundle or key keeps that field's default.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("aid")) {
			this.aid = bundle.getInt("aid");
		}
		if (bundle != null  && bundle.containsKey("aname")) {
			this.aName = bundle.getString("aname");
		}
		if (bundle != null  && bundle.containsKey("ruleUrl")) {
			this.ruleUrl = bundle.getString("ruleUrl");
		}
		init();

		// Starts the first load through the pull-to-refresh header, which has this activity
		// registered as its header-refresh listener.
		refreshView.headerRefreshing();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** 页面初始化 */
	@Override
	public void init() {
		back_btn = (Button) findViewById(R.id.btn_activity_discuss_back);
		title_tv = (CustomTextView) findViewById(R.id.tv_activity_discuss_name);
		title_tv.setSelected(true);
		rule_btn = (Button) findViewById(R.id.btn_activity_discuss_rule);
		title_tv.setText(aName);
		 rule_btn.setText(R.string.activity_rule);
		back_btn.setOnClickListener(clickListener);
		rule_btn.setOnClickListener(clickListener);
		rule_btn.setBackgroundDrawable(null);
		keyboard_btn = (Button) findViewById(R.id.btn_activity_discuss_keyboard);
		content_et = (EditText) findViewById(R.id.et_activity_discuss_context);
		send_button = (Button) findViewById(R.id.btn_activity_discuss_send);
		keyboard_btn.setOnClickListener(clickListener);
		send_button.setOnClickListener(clickListener);
		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_discuss);
		refreshView.setOnHeaderRefreshListener(this);

		messages_lv = (ListView) findViewById(R.id.lv_activity_discuss);
		// The footer row counts in totalItemCount, so the scroll check below sees the end of the
		// list when the footer becomes the last visible row.
		messages_lv.addFooterView(footerView);
		
		discussAdapter = new ActivityDiscussAdapter(this, messagesArray);
		messages_lv.setAdapter(discussAdapter);
		messages_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Before any scroll mScrollState is 0, which is SCROLL_STATE_IDLE, so more pages
				// load only during a touch scroll or fling.
				if (mScrollState != SCROLL_STATE_IDLE) {
					// True when the last visible row is the last row. For example, first 15,
					// visible 6 and total 21 (20 messages plus the footer) gives 20 == 20.
					if ((firstVisibleItem + visibleItemCount - 1) == totalItemCount - 1) {
						if (hasMore && !isloading) {
								if (messagesArray.size() > 0) {
									ActivityDisscussMessage message = messagesArray
											.get(messagesArray.size() - 1);
									// The next page is keyed by the mid of the last message in the
									// list rather than by a count; with an empty list nothing is
									// requested.
									startIndex = message.getMid();
									requestDicusses();
								}
						}
					}
				}
			}
		});

	}

	@Override
	public void addTask(Task task, Context activity) {
		super.addTask(task, activity);
	}

	@Override
	public void refresh(Object... obj) {
		Utils.diessProgerss(this);
		isloading = false;
		int requestType = (Integer) obj[0];
		if (refreshPending && requestType == Task.TASK_GET_ACTIVITY_DISCUSS_LIST) {
			refreshPending = false;
			onHeaderRefresh(refreshView);
			return;
		}
		HashMap<String, Object> result = (HashMap<String, Object>) obj[1];
		if (result != null) {
			int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (requestType) {
			case Task.TASK_GET_ACTIVITY_DISCUSS_LIST:
				if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// startIndex 0 marks a fresh load, so the old list is replaced rather than
					// extended.
					if (startIndex == 0) {
						messagesArray.clear();
					}
					List<ActivityDisscussMessage> disscusses = (List<ActivityDisscussMessage>) result
							.get("comment");
					if (disscusses != null) {
						messagesArray.addAll(disscusses);
						// A full page (20 of 20) leaves more to fetch; a short one, such as 7,
						// ends paging.
						if (disscusses.size() < recordNum) {
							hasMore = false;
						} else {
							hasMore = true;
						}
					} else {
						hasMore = false;
					}
				} else {
					// On a failed status the list and hasMore stay unchanged and the server's
					// message is shown.
					Utils.showToast(this, message);
				}
				break;
			case Task.TASK_SEND_ACTIVITY_DISCUSS:
				if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					LoginResultInfo userInfo = SharePrenceUtil
							.getLonginInfo(this);
					// The reply carries only join_flag and mid. The rest of the new message is
					// built from the stored login info and from the edit box text as it reads when
					// the reply arrives.
					int join_flag = (Integer) result.get("join_flag");
					int mid = (Integer) result.get("mid");
					ActivityDisscussMessage disscuss = new ActivityDisscussMessage();
					disscuss.setAct_id(aid);
					disscuss.setMid(mid);
					disscuss.setUid(userInfo.getUserId());
					disscuss.setAvatar(userInfo.getAvatar());
					disscuss.setJoin_flag(join_flag);
					disscuss.setNickname(userInfo.getUserName());
					disscuss.setNote(content_et.getText().toString().trim());
					// Inserted at index 0, ahead of the loaded messages; the paging cursor still
					// reads the last element.
					messagesArray.add(0, disscuss);
					content_et.setText("");
					discussAdapter.notifyDataSetChanged();
				} else {
					Utils.showToast(this, message);
				}
				break;
			}
		}
		// Runs for every reply, including a null result, so the header refresh always completes
		// and the footer matches hasMore.
		reloadView();
		TaskService.removeActivity(this);
	}

	/** 刷新视图 */
	private void reloadView() {
		refreshView.onHeaderRefreshComplete();
		if (hasMore) {
			// Footer state 0 while more pages exist, 2 once hasMore is false.
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		discussAdapter.notifyDataSetChanged();
	}

	/** 请求讨论信息 */
	private void requestDicusses() {
		// Guards against overlapping page requests; only refresh clears isloading.
		if (!isloading) {
			isloading = true;
			// Footer state 0 for a first-page load, 1 while a further page is fetched.
			if (startIndex == 0) {
				moreView.setViewState(0);
			} else {
				moreView.setViewState(1);
			}
			HashMap<Object, Object> maps = new HashMap<Object, Object>();
			maps.put("aid", aid);
			maps.put("startindex", startIndex);
			maps.put("recordnum", recordNum);
			addTask(new Task(Task.TASK_GET_ACTIVITY_DISCUSS_LIST,
					maps), this);
		}
	}

	/**
	 * 重载刷新事件
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		// Resetting the cursor makes refresh clear the list when this page arrives.
		startIndex = 0;
		requestDicusses();
	}

	
	/** 发送发言信息 */
	private void sendButtonAction() {
		String content = content_et.getText().toString().trim();
		// The text is trimmed, so whitespace-only input is rejected too, and then nothing is sent
		// and no progress is shown.
		if (content != null && "".equals(content)) {
			Utils.showToast(this, R.string.content_cannot_benull);
			return;
		}
		// The progress display starts here, and refresh calls Utils.diessProgerss on every reply.
		Utils.showProgress(this);
		HashMap<Object, Object> maps = new HashMap<Object, Object>();
		maps.put("note", content);
		maps.put("aid", aid);
		addTask(new Task(Task.TASK_SEND_ACTIVITY_DISCUSS, maps),
				this);
	}

	/** 弹出键盘 */
	private void keyboardButtonAction() {
		InputMethodManager imm = (InputMethodManager) content_et.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard: it shows when hidden and hides otherwise.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 活动规则 */
	private void ruleButtonAction() {
		Intent intent = new Intent();
		intent.setClass(ActivityDiscussActivity.this, HtmlDisplayActivity.class);
		intent.putExtra("title", getString(R.string.activity_rule));
		// ruleUrl is empty when the launching intent gave no "ruleUrl".
		intent.putExtra("url", ruleUrl);
		startActivity(intent);
	}


	/** 控件点击事件 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// All four buttons share this listener, set in init, and it dispatches on the view id.
			switch (view.getId()) {
			case R.id.btn_activity_discuss_keyboard:
				keyboardButtonAction();
				break;
			case R.id.btn_activity_discuss_rule:
				ruleButtonAction();
				break;
			case R.id.btn_activity_discuss_send:
				sendButtonAction();
				break;
			case R.id.btn_activity_discuss_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
