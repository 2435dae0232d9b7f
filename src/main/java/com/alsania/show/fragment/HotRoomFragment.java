/*
 * Shows the paged list of rooms for one tab, with an optional banner of rotating posters as the
 * list header. A header refresh clears roomInfos, lineLength and startIndex, then calls
 * getRoomList. getRoomList sends a GET request whose callback passes the parsed map to
 * handleRequest. handleRequest shows or collapses the banner, appends the rooms, adds up the
 * online count and sends a tracking event for each page. Scrolling down to the footer loads
 * further pages while hasMore is true and no request is running. Poster taps open the action URI
 * stored in each poster view's tag.
 */
package com.alsania.show.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.AttentionRoomAdapter;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetAttentionRoomParser;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门直播间列表
 */
public class HotRoomFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

	private Activity mActivity;
	private Context mContext;
	private MyViewPager mPager;
	private RadioGroup mGroup;
	private PullToRefreshView mRefreshView;
	private ListView mListView;
	/**
	 * headerView holds the poster pager; hiding it sets its height to 0 rather than removing it
	 * from the list.
	 */
	private View footerView, headerView;
	private ImageView iv_pager_close;
	private LoadingMoreView moreView;
	private AttentionRoomAdapter mAdapter;
	private int tab_id;
	private String tab_name;
	private static final int RECORDNUM = 20;
	private int startIndex = 0;
	/**
	 * hasMore starts false, so scrolling cannot request pages until a first full page has arrived.
	 */
	private boolean hasMore = false;
	private boolean isloading = false;
	/**
	 * Set when a header refresh arrives while a request is in flight; that reply is dropped and
	 * the refresh runs once it comes back.
	 */
	private boolean refreshPending = false;
	private ArrayList<View> posterViews = new ArrayList<View>();
	private RadioGroup.LayoutParams params;
	private List<AttentionRoomInfo> roomInfos = new ArrayList<AttentionRoomInfo>();
	private int mScrollState;
	/**
	 * Sum of the onlinenum values returned since the last header refresh; it goes to the adapter
	 * together with the rooms.
	 */
	private int lineLength = 0;
	/**
	 * Stored so that initView starts a refresh only if the page is already visible; otherwise
	 * setUserVisibleHint starts it later.
	 */
	private boolean mIsVisibleToUser = false;

	/* 传入参数 关注 热门...
	 * @param id 区域id
	 */
	public static HotRoomFragment newInstance(int id, String name) {

		HotRoomFragment fragment = new HotRoomFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("name", name);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void updateMsgNum() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.fragment_room_tag, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsVisibleToUser = isVisibleToUser;
		// Each time the page becomes visible the list reloads; before initView, mRefreshView is
		// null and the call is skipped.
		if (isVisibleToUser && mRefreshView != null) {
			mRefreshView.headerRefreshing();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected void initView() {
		mActivity = getBaseActivity();
		mContext = mActivity.getApplicationContext();

		Bundle arguments = getArguments();
		tab_id = arguments.getInt("id");
		tab_name = arguments.getString("name");

		headerView = View.inflate(getActivity(), R.layout.live_room_pager, null);
		headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
		mGroup = (RadioGroup) headerView.findViewById(R.id.radioGroup);
		iv_pager_close = (ImageView) headerView.findViewById(R.id.iv_pager_close);
		iv_pager_close.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Closing the banner clears the app-wide liveRoomPagerShow flag, so handleRequest
				// keeps the header collapsed on later refreshes.
				ShowSelfApp.liveRoomPagerShow = false;
				headerView.getLayoutParams().height = 0;
				iv_pager_close.setVisibility(View.GONE);
				mGroup.setVisibility(View.GONE);

			}
		});
		mPager = (MyViewPager) headerView.findViewById(R.id.viewpager);
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		mListView = (ListView) findViewById(R.id.lv_store_content);
		moreView = new LoadingMoreView(getActivity());//加载更多布局
		footerView = moreView.getLoadingView();

		mAdapter = new AttentionRoomAdapter(2, getActivity());

		mListView.addHeaderView(headerView);
		mListView.addFooterView(footerView);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		if (mIsVisibleToUser) {
			mRefreshView.headerRefreshing();
		}

		// Sizes the blank view to 84dp plus the status bar height.
		findViewById(R.id.v_refrsh_layout_blank).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(84.0F) + StatusBarUtil.getStatusBarHeight()));
	}


	/**
	 * 获取区域下主播列表
	 */
	private void getRoomList() {
		if (!isloading) {
			// Set here and cleared in handleRequest, so at most one request is in flight at a
			// time.
			isloading = true;
			EnBaseHttpParams httpParams = new EnBaseHttpParams();
			String urlWithPath = EnBaseHttpRequest.getUrlWithPath(String.format("v2/homepage/rooms/%s",1+""), 1);
			// Paging parameters are appended to the URL because httpParams is left empty for this
			// GET.
			urlWithPath+="&startindex="+startIndex+"&recordnum="+RECORDNUM;
			GetAttentionRoomParser parser = new GetAttentionRoomParser();
			EnBaseHttpRequest messageRequest = new EnBaseHttpRequest(
					urlWithPath,
					httpParams, parser, getBaseActivity());
			messageRequest.startGetRequest(new HttpCallback() {
				@Override
				public void onRequestFinish(EnBaseHttpRequest httpRequest, Object result) {
					@SuppressWarnings("unchecked")
					HashMap<Object,Object> map = (HashMap<Object,Object>)result;
					handleRequest(map);
				}
			});
		}
	}

	//网络请求结束，处理请求结果
	private void handleRequest(HashMap<Object,Object> map){
		if (refreshPending) {
			refreshPending = false;
			isloading = false;
			onHeaderRefresh(mRefreshView);
			return;
		}
		// The spinner and isloading are reset before the map is checked, so a null result or an
		// error code still ends the loading state.
		mRefreshView.onHeaderRefreshComplete();
		isloading = false;
		if (map != null) {
			int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String advice = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (code == 0) {
				JSONArray jsonArray = (JSONArray) map.get("poster");
				// The banner is shown only when posters came back and the user has not closed it;
				// otherwise it collapses to height 0.
				if (jsonArray != null && jsonArray.length() > 0 && ShowSelfApp.liveRoomPagerShow) {
					headerView.getLayoutParams().height = DensityUtil.dip2px(mActivity, 83.0F);
					iv_pager_close.setVisibility(View.VISIBLE);
					mGroup.setVisibility(View.VISIBLE);
					initViewPager(jsonArray);
				}else{
					headerView.getLayoutParams().height = 0;
					iv_pager_close.setVisibility(View.GONE);
					mGroup.setVisibility(View.GONE);
				}
				@SuppressWarnings("unchecked")
				ArrayList<AttentionRoomInfo> list = (ArrayList<AttentionRoomInfo>) map.get("rooms");
				// onlinenum is optional; when present it adds to the running total, so after two
				// pages reporting 100 and 50 the adapter gets 150.
				if (map.containsKey("onlinenum")) {
					int onlineNum = (Integer) map.get("onlinenum");
					lineLength = lineLength + onlineNum;
				}
				if (list != null && !list.isEmpty()) {
					// A full page means more may follow; fewer than RECORDNUM rooms ends paging.
					if (list.size() < RECORDNUM) {
						hasMore = false;
					} else {
						hasMore = true;
					}

					roomInfos.addAll(list);
					JSONArray rooms = new JSONArray();
					for(int i=0;i<list.size();i++) {
						rooms.put(list.get(i).roomid);
					}
					// startIndex is still the old offset here, so the event type tells a first
					// page (FlipDown) from a follow-on page (FlipUp); the event carries the room
					// ids of this page only.
					if (startIndex == 0) {
						Tracker.getInstance().send(EventBuilder.create().setCategory("Navigation").setPage("Tabs").setAction("RoomList").setType(EventType.FlipDown)
								.addParam("category", tab_id).addParam("tabName", tab_name).addParam("rooms", rooms.toString())
								.build());
					} else {
						Tracker.getInstance().send(EventBuilder.create().setCategory("Navigation").setPage("Tabs").setAction("RoomList").setType(EventType.FlipUp)
								.addParam("category", tab_id).addParam("tabName", tab_name).addParam("rooms", rooms.toString())
								.build());
					}
					// The next offset comes from the accumulated list size, which is 0 after a
					// header refresh because onHeaderRefresh clears roomInfos.
					startIndex = roomInfos.size();
				}else {
					hasMore = false;
				}
				if (hasMore) {
					moreView.setViewState(0);
				} else {
					// The footer shows state 0 while more pages remain and state 3 once paging has
					// ended.
					moreView.setViewState(3);

				}
				mAdapter.setShowRoomThemeInfo(lineLength, roomInfos);
				mAdapter.notifyDataSetChanged();
			} else {
				Utils.showToast(getActivity(), advice);
			}
		}
	}

	/**
	 * 直播间滚动海报
	 *
	 * @param jsonArray
	 */
	private void initViewPager(JSONArray jsonArray) {
		// The adapter is detached and the old pages and views are cleared so that each refresh
		// rebuilds the banner from scratch.
		mPager.setAdapter(null);
		mPager.removeAllViews();
		posterViews.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			View itemView = View.inflate(getActivity(), R.layout.area_board_poster, null);

			// 房间头像隐藏
			ImageView iv_poster_bg = (ImageView) itemView.findViewById(R.id.iv_poster_bg);
			iv_poster_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			itemView.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
			ImageLoader.getInstance(getActivity()).displayImage(jsonObject.optString("image"), iv_poster_bg, R.drawable.viewpager_image);
			itemView.setOnClickListener(posterClick);
			itemView.setTag(jsonObject.optString("action"));
			posterViews.add(itemView);
		}

		// With two or three posters each view is inflated a second time, giving the pager 4 or 6
		// views, while the indicator dots still count the original posters.
		if (posterViews.size() == 2 || posterViews.size() == 3) {

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				View itemView = View.inflate(getActivity(), R.layout.area_board_poster, null);

				ImageView iv_poster_bg = (ImageView) itemView.findViewById(R.id.iv_poster_bg);
				iv_poster_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				itemView.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
				ImageLoader.getInstance(getActivity()).displayImage(jsonObject.optString("image"), iv_poster_bg,
						R.drawable.viewpager_image);
				itemView.setOnClickListener(posterClick);
				itemView.setTag(jsonObject.optString("action"));
				posterViews.add(itemView);

			}
		}

		mGroup.removeAllViews();
		if (params == null) {
			params = new RadioGroup.LayoutParams(DensityUtil.dip2px(mContext, 6.0F), DensityUtil.dip2px(mContext, 6.0F));
		}
		params.rightMargin = DensityUtil.dip2px(mContext, 4.0F);
		int size = jsonArray.length();
		// One dot per poster in jsonArray, not per pager view, so the duplicates share dots.
		for (int i = 0; i < size; i++) {
			RadioButton button = new RadioButton(mContext);
			button.setButtonDrawable(new BitmapDrawable());
			button.setBackgroundResource(R.drawable.ridao_state);
			button.setLayoutParams(params);
			mGroup.addView(button);
		}

		((RadioButton) mGroup.getChildAt(0)).setChecked(true);

		mPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((RadioButton) mGroup.getChildAt(position % jsonArray.length())).setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		PosterPagerAdapter adapter = new PosterPagerAdapter(getActivity(), posterViews);
		mPager.setAdapter(adapter);
		// Starts far into the pager at a multiple of the view count, so position % length is 0 and
		// the first dot matches: 4 views × 500 = 2000, and 2000 % 2 = 0.
		mPager.setCurrentItem(posterViews.size() * 500, 1);
		mPager.startAutoFlowTimer();
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		lineLength = 0;
		// Clearing here, before the request, makes handleRequest's append build the list from
		// empty and resets startIndex through roomInfos.size().
		roomInfos.clear();
		getRoomList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {// 加载更多功能的代码
			if (this.hasMore && !isloading) {
				getRoomList();

			}
		}
	}


	/*
	 * 直播间滚动海报点击
	 */
	private View.OnClickListener posterClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Rapid repeat taps are ignored.
			if (Utils.isFastClick()) {
				return;
			}
			// The tag holds the poster's action string, set in initViewPager; if it cannot be
			// parsed the exception is printed and nothing opens.
			String uri = (String) v.getTag();
			Intent intent = null;
			try {
				intent = CustomUrlUtil.parseUrl(uri,getActivity().getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intent != null) {
				CustomUrlUtil.startActivity(getActivity(), intent);
			}
		}
	};
}
