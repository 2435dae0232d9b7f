/*
 * The main screen after login: a bottom bar of five tabs (live list, follow, find, messages, me), each
 * showing that tab's fragment. homeTabState records the tab on show, 0 being the live list. A custom
 * URL or a room id handed over by toHomeActivity is opened once the screen is up, or at once when the screen
 * already runs. The Me tab's go-live (MessageEvent KAIBO) asks the server for the anchor's room and starts
 * pushing there.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.fragment.CardOwnFragment;
import com.alsania.fragment.HomeFollowFragment;
import com.alsania.fragment.LiveShowsFragment;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.fragment.SearchFindFragment;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;

import chat.ui.fragment.SJChatMenuFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 当前显示的tab，0为直播列表
	 */
	public static int homeTabState = 0;

	/**
	 * The order here fixes the tab index everywhere: position i is the clicked view id, the slot
	 * fragments[i] and case i in createTab. A new tab must change all three together.
	 */
	private static final int[] TAB_IDS = {R.id.home_tab_live, R.id.home_tab_follow, R.id.home_tab_find,
			R.id.home_tab_message, R.id.home_tab_me};

	/**
	 * Fragments are built lazily, one slot per tab, and stay null until their tab is first shown.
	 * Once created they are kept and only hidden.
	 */
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];

	/**
	 * Opens home with an optional custom URL, a room to enter and the launch-ad extras.
	 */
	public static void toHomeActivity(Context context, String url, int roomid, Bundle adBundle) {
		Intent intent = new Intent(context, HomeActivity.class);
		// The adBundle extras go in first, so any "custom_url" or "roomid" key inside it is
		// overwritten by the explicit values below.
		if (adBundle != null) {
			intent.putExtras(adBundle);
		}
		intent.putExtra("custom_url", url);
		// A roomid of 0 or less means no room, and openLink then falls back to the url.
		intent.putExtra("roomid", roomid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Registered before init, so the KAIBO subscriber is live once the tabs exist. onDestroy
		// unregisters it so the bus stops referring to the finished activity.
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void init() {
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		((ShowSelfApp) getApplication()).initMedia();
		// Every launch starts on the live list and resets homeTabState to 0.
		showTab(0);
		openLink();
	}

	/**
	 * 已在运行时（singleTask）再次由 toHomeActivity 打开，同样打开传入的链接或房间
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// openLink reads getIntent(), so without setIntent the extras of the first launch would be
		// opened again.
		setIntent(intent);
		openLink();
	}

	private void openLink() {
		String url = getIntent().getStringExtra("custom_url");
		int roomid = getIntent().getIntExtra("roomid", 0);
		// A room wins over a url when both are given. For example, roomid 123 with a url set opens
		// only room 123, through startPull with an empty third argument.
		if (roomid > 0) {
			AudioShowActivityUtil.startPull(this, roomid, "");
		} else if (!TextUtils.isEmpty(url)) {
			CustomUrlUtil.startActivity(this, url);
		}
	}

	/**
	 * 我的页点击开播（KAIBO）
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// Other MessageEvent types reach this subscriber too and are ignored.
		if (event.getType() == MessageEvent.Type.KAIBO) {
			getRoomIdForLive();
		}
	}

	/**
	 * 点击开播--该房间号是否可用，可用时开播（同 AudioShowActivity.getRoomIdForLive）
	 */
	private void getRoomIdForLive() {
		try {
			// Opens and at once releases the camera, only to test that it can be opened. Any
			// failure stops go-live before the server request.
			Camera.open().release();
		} catch (Exception e) {
			Toast.makeText(this, "您的相机不可用，请检查相机是否被禁用", Toast.LENGTH_SHORT).show();
			return;
		}
		EnBaseHttpParams params = new EnBaseHttpParams();
		// action 20 with fuid, the logged-in user id, asks serv_interact_shall.php for the room
		// this user may push in.
		params.addJsonBodyParams("action", 20);
		params.addJsonBodyParams("fuid", SharePrenceUtil.getLonginInfo(this).getUserId());
		String url = EnBaseHttpRequest.getUrlWithPath("serv_interact_shall.php", 0);
		new EnBaseHttpRequest(url, params, new EnBaseHttpParser(1), this).startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object result) {
				JSONObject jsonObject = (JSONObject) result;
				// A null result ends the request silently, with no toast.
				if (jsonObject == null) {
					return;
				}
				// statuscode 0 pushes with data's roomid and param_quality. -4108 opens the
				// real-name page under the html root url. Any other code shows the server's
				// message.
				if (jsonObject.optInt("statuscode") == 0) {
					JSONObject data = jsonObject.optJSONObject("data");
					AudioShowActivityUtil.startPush(HomeActivity.this, data.optInt("roomid"), data.optString("param_quality"));
				} else if (jsonObject.optInt("statuscode") == -4108) { //进行身份证验证
					Intent intent = new Intent(HomeActivity.this, HtmlDisplayActivity.class);
					intent.putExtra("title", getResources().getString(R.string.identification_usercard));
					intent.putExtra("url", SharePrenceUtil.getHtmlRootUrl(HomeActivity.this) + "/realName");
					startActivity(intent);
				} else {
					Utils.showToast(HomeActivity.this, jsonObject.optString("message"));
				}
			}
		});
	}

	/**
	 * Index 4, and any index outside 0 to 3, falls to default: the card of the logged-in user.
	 */
	private Fragment createTab(int index) {
		switch (index) {
			case 0:
				return LiveShowsFragment.getInstance();
			case 1:
				return HomeFollowFragment.getInstance(false, SharePrenceUtil.getLonginInfo(this).getUserId());
			case 2:
				return SearchFindFragment.getInstance();
			case 3:
				return SJChatMenuFragment.getInstance(false);
			default:
				return CardOwnFragment.getInstance(SharePrenceUtil.getLonginInfo(this).getUserId());
		}
	}

	/**
	 * One transaction per switch: the chosen tab is added on first use or else shown, every other
	 * created tab is hidden, and each tab view's selected state follows index. For example, the
	 * first tap on tab 2 from tab 0 adds SearchFindFragment and hides LiveShowsFragment, while
	 * tabs 1, 3 and 4 stay null and untouched.
	 */
	private void showTab(int index) {
		homeTabState = index;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index && fragments[i] == null) {
				fragments[i] = createTab(i);
				transaction.add(R.id.home_content, fragments[i]);
			} else if (fragments[i] != null) {
				if (i == index) {
					transaction.show(fragments[i]);
				} else {
					transaction.hide(fragments[i]);
				}
			}
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// commitAllowingStateLoss lets a switch go through even after state was saved, though the
		// change may then be missing after a restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// Tapping the tab already on show calls showTab again, which just re-shows it.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i);
			}
		}
	}

	@Override
	public void refresh(Object... objects) {
	}
}
