/*
 * Shows a paged list of live rooms, with an optional poster carousel as the list header. A
 * pull-down refresh clears the list and fetches page one, and scrolling to the bottom fetches the
 * next page; both go through getRoomList, whose HTTP reply is handed to handleRequest.
 * handleRequest sizes or hides the poster header, appends rooms, adds up online counts and sets
 * the footer state. startIndex, hasMore, isloading, lineLength and roomInfos are the state these
 * paths share, and the app-wide ShowSelfApp.liveRoomPagerShow flag decides whether posters are
 * shown at all.
 */
package com.alsania.show.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryRoomFragment extends
		BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

	private View headerView;
	private AttentionRoomAdapter mAdapter;
	private MyViewPager mPager;
	private PullToRefreshView mRefreshView;
	private ListView mListView;
	private int mScrollState;
	private static final int RECORDNUM = 20;
	// 当前用户开始抓取的index
	private int startIndex = 0;

	/**
	 * Starts false, so onScroll does not page before the first reply has arrived.
	 */
	private boolean hasMore;
	private boolean isloading;
	/**
	 * Set when a header refresh arrives while a request is in flight; that reply is dropped and
	 * the refresh runs once it comes back.
	 */
	private boolean refreshPending;
	/**
	 * Running sum of onlinenum over all pages since the last refresh; it is passed to the adapter
	 * along with the rooms.
	 */
	private int lineLength;
	private ArrayList<View> posterViews = new ArrayList<>();
	private List<AttentionRoomInfo> roomInfos = new ArrayList<>();
	private ImageView iv_pager_close;
	private LoadingMoreView moreView;
	private View footerView;

	public static CategoryRoomFragment newInstance() {
		CategoryRoomFragment fragment = new CategoryRoomFragment();
		return fragment;
	}

	public CategoryRoomFragment() {
		hasMore = false;
		isloading = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Asks for a header refresh on every resume, on top of the one started in initView.
		mRefreshView.headerRefreshing();
		super.onResume();
	}

	@Override
	public void updateMsgNum() {
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.refresh_layout,null);
	}

	@Override
	protected void initView() {
		SharePrenceUtil.getLonginInfo(getActivity());

		headerView = View.inflate(getActivity(),R.layout.live_room_pager,null);
		// AbsListView layout params are needed because the header lives inside a ListView;
		// handleRequest later changes only their height.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		iv_pager_close = (ImageView) headerView.findViewById(R.id.iv_pager_close);
		iv_pager_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing clears the app-wide flag, so later replies keep the header collapsed; a
				// height of 0 hides the header without removing it from the list.
				ShowSelfApp.liveRoomPagerShow=false;
				headerView.getLayoutParams().height=0;
				iv_pager_close.setVisibility(View.GONE);

			}
		});
		mPager = (MyViewPager) headerView.findViewById(R.id.viewpager);
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		mListView = (ListView) findViewById(R.id.lv_store_content);
		moreView = new LoadingMoreView(getActivity());
		footerView = moreView.getLoadingView();
		mAdapter = new AttentionRoomAdapter(1,
				getActivity());
		mListView.addHeaderView(headerView);
		mListView.addFooterView(footerView);

		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.headerRefreshing();
	}

	private void getRoomList() {
		if (!isloading) {
			isloading = true;
			EnBaseHttpParams xmPageParams = new EnBaseHttpParams();
			// Builds the rooms URL with path segment 2 and appends the offset and the page size of
			// 20 as query parameters.
			String url = EnBaseHttpRequest.getUrlWithPath(String.format("v2/homepage/rooms/%s", 2 + ""), 1);
			url += "&startindex=" + startIndex + "&recordnum=" + RECORDNUM;
			GetAttentionRoomParser parser = new GetAttentionRoomParser();
			EnBaseHttpRequest request = new EnBaseHttpRequest(url, xmPageParams, parser, getBaseActivity());
			// The callback passes the reply to handleRequest; isloading stays true until then.
			request.startGetRequest(new HttpCallback() {
				@Override
				public void onRequestFinish(EnBaseHttpRequest request, Object result) {
					HashMap<Object, Object> results = (HashMap<Object, Object>) result;
					handleRequest(results);
				}
			});
		}
	}

	private void handleRequest(HashMap<Object, Object> results) {
		if (refreshPending) {
			refreshPending = false;
			isloading = false;
			onHeaderRefresh(mRefreshView);
			return;
		}
		// Spinner and loading flag are reset before the null check, so a failed request still ends
		// the refresh and allows another request.
		mRefreshView.onHeaderRefreshComplete();
		isloading = false;
		if (results != null) {
			int status = (Integer) results
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) results
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (status) {
				case 0:
					JSONArray pagers = (JSONArray) results.get("poster");
					if (pagers != null && pagers.length()>0 && ShowSelfApp.liveRoomPagerShow) {
						// The poster header keeps a 750:100 ratio to the screen width; e.g. a
						// 1080-pixel-wide screen gives 1080*100/750 = 144 pixels.
						headerView.getLayoutParams().height=getResources().getDisplayMetrics().widthPixels*100/750;
						iv_pager_close.setVisibility(View.VISIBLE);
						initViewPager(pagers);
					}else{
						headerView.getLayoutParams().height=0;
						iv_pager_close.setVisibility(View.GONE);
					}
					ArrayList<AttentionRoomInfo> list = (ArrayList<AttentionRoomInfo>) results
							.get("rooms");
					// Each page's onlinenum is added rather than replacing the total, so the sum
					// covers every page loaded since the refresh cleared it.
					if (results.containsKey("onlinenum")) {
						int onlinenum = (Integer) results.get("onlinenum");

						lineLength+= onlinenum;
					}
					if (list != null && !list.isEmpty()) {
						// A page of under 20 rooms, or an empty or missing list, ends paging.
						if (list.size() < RECORDNUM) {
							hasMore = false;
						} else {
							hasMore = true;
						}

						roomInfos.addAll(list);
						// The next offset is the number of rooms held, e.g. 20 after page one and
						// 40 after page two.
						startIndex = roomInfos.size();
					}else{
						hasMore=false;
					}
					// The footer shows state 0 while more pages remain and state 3 once paging has
					// ended.
					if(hasMore){
						moreView.setViewState(0);
					}else{
						moreView.setViewState(3);
					}
					mAdapter.setShowRoomThemeInfo(lineLength, roomInfos);
					mAdapter.notifyDataSetChanged();
					break;
				default:
					Utils.showToast(getActivity(), message);
					break;
			}
		}
	}

	private void initViewPager(JSONArray pagers) {
		// The old adapter and views are removed before rebuilding, because every successful reply
		// that carries posters calls this again.
		mPager.setAdapter(null);
		mPager.removeAllViews();
		isloading = false;
		posterViews.clear();
		JSONObject pager;
		for (int i = 0; i < pagers.length(); i++) {
			pager = pagers.optJSONObject(i);
			View view = View.inflate(getActivity(), R.layout.area_board_poster,
					null);
			ImageView iv_poster_bg = (ImageView) view
					.findViewById(R.id.iv_poster_bg);
			iv_poster_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			View iv_avatar = view.findViewById(R.id.iv_avatar);
			iv_avatar.setVisibility(View.GONE);
			ImageLoader instance = ImageLoader.getInstance(getActivity());
			instance.displayImage(pager.optString("image"), iv_poster_bg,
					R.drawable.viewpager_image);
			view.setOnClickListener(posterClick);
			// The tag keeps the poster's action string for posterClick to open.
			view.setTag(pager.optString("action"));
			posterViews.add(view);
		}
		// 数组长度为2或3时，viewpager左右滑找不到view，再放入一次数据
		if (posterViews.size() == 2 || posterViews.size() == 3) {
			for (int i = 0; i < pagers.length(); i++) {
				pager = pagers.optJSONObject(i);
				View view = View.inflate(getActivity(),
						R.layout.area_board_poster, null);
				ImageView iv_poster_bg = (ImageView) view
						.findViewById(R.id.iv_poster_bg);
				iv_poster_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				View iv_avatar = view.findViewById(R.id.iv_avatar);
				iv_avatar.setVisibility(View.GONE);
				ImageLoader instance = ImageLoader.getInstance(getActivity());
				instance.displayImage(pager.optString("image"), iv_poster_bg,
						R.drawable.viewpager_image);
				view.setOnClickListener(posterClick);
				view.setTag(pager.optString("action"));
				posterViews.add(view);
			}
		}
		PosterPagerAdapter adapter = new PosterPagerAdapter(getActivity(),
				posterViews);
		mPager.setAdapter(adapter);
		// viewpager设置到中间位置，实现左右循环滚动
		mPager.setCurrentItem(posterViews.size() * 500, true);
		mPager.startAutoFlowTimer();
		mPager.setVisibility(View.VISIBLE);

	}

	private View.OnClickListener posterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Rapid repeat taps are ignored.
			if (Utils.isFastClick()) {
				return;
			}
			Intent jumpIntent = null;
			String action = (String) v.getTag();

			// A parse failure is printed and leaves jumpIntent null, so the tap does nothing.
			try {
				jumpIntent = CustomUrlUtil.parseUrl(action,
						getActivity().getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (jumpIntent != null) {
				CustomUrlUtil.startActivity(getActivity(), jumpIntent);
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		lineLength = 0;
		// Clearing the rooms and the online sum here lets handleRequest always append, and
		// startIndex 0 asks for page one.
		roomInfos.clear();
		getRoomList();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (mScrollState != SCROLL_STATE_IDLE) {
			// True when the last row, the footer, is visible; e.g. first 10, 6 visible, total 16
			// gives 15 == 15.
			if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
					&& hasMore && !isloading) {
				getRoomList();
			}
		}
	}
}
