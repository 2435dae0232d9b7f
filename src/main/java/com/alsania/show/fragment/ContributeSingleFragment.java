/*
 * Shows a paged ranking of fan contributions: the first three entries fill a three-slot header,
 * and the whole list goes to ContributeAdapter. initView reads subcategory, id and type from the
 * arguments that getInstance stores, inflates the header, and registers this fragment as the
 * list's scroll listener and the pull view's refresh listener. A pull refresh resets startIndex
 * and calls getConsumList, and scrolling to the last row calls it again with the next offset; both
 * paths share isloading, hasMore and startIndex. getConsumList sends a GET whose callback passes
 * the parsed map to handleRequest, which appends the page, updates the paging flags and footer,
 * and redraws the header and adapter.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.ContributeAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContributeSingleFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener ,AbsListView.OnScrollListener{
	private ListView mListView;
	/**
	 * Set when a request is sent and cleared in handleRequest; getConsumList and onScroll both
	 * check it, so at most one page request is outstanding, except that a pull refresh
	 * supersedes a running one.
	 */
	private boolean isloading = false;
	private int requestSeq = 0;
	/**
	 * Turns false once a page comes back empty or shorter than RECORDNUM, which stops onScroll
	 * from asking for more until a later full page sets it back.
	 */
	private boolean hasMore = true;
	/**
	 * Offset sent as "start" and advanced by each non-empty page's size: 0, then 20 after a full
	 * page, then 27 after a page of 7.
	 */
	private int startIndex = 0;
	/**
	 * Page size, sent as "count" and compared with each returned page to decide hasMore.
	 */
	private static final int RECORDNUM = 20;
	private PullToRefreshView mRefreshView;
	/**
	 * Backing list shared with the adapter and read by index in the header click listeners, so it
	 * is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<FansConsumInfo> arrayLists = new ArrayList<FansConsumInfo>();
	private ContributeAdapter adapter;
	private Context mContext;
	private BaseActivity baseActivity;
	private LoadingMoreView moreView;
	private View footerView;
	/**
	 * Last state from onScrollStateChanged; onScroll loads more only when this is not
	 * SCROLL_STATE_IDLE, so onScroll calls made while the list is idle trigger nothing.
	 */
	private int mScrollState;
	/**
	 * Passed to ContributeAdapter; addTracker sends one event when it is 0 and otherwise sends it
	 * as the roomId parameter.
	 */
	private int type;  //用来判定是进入房间还是进入普通界面
	private FrameLayout viewpager_parent;
	private ImageView iv_ranked_first, iv_ranked_second, iv_ranked_thrid,
	 im_sex_first, im_sex_second, im_sex_thrid, im_level_first,
			im_level_second, im_level_thrid;
	private TextView tv_name_ranked_first, tv_name_ranked_second,
			tv_name_ranked_thrid, tv_num_ranked_first, tv_num_ranked_second,
			tv_num_ranked_thrid;
	private ImageLoader imageLoader;
	private String subcategory;
	private int id;
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests a header refresh every time the fragment resumes; relies on initView having
		// already set mRefreshView.
		mRefreshView.headerRefreshing();
	}

	@Override
	protected View setView() {
		View view = View.inflate(getActivity(),
				R.layout.contribute_list_fragment, null);
		return view;
	}

	/**
	 * The keys "subcategory", "id" and "type" must match the ones initView reads back.
	 */
	public static ContributeSingleFragment getInstance(String category,int id,int type) {
		ContributeSingleFragment recordFragment = new ContributeSingleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("subcategory", category);
		bundle.putInt("id", id);
		bundle.putInt("type", type);
		recordFragment.setArguments(bundle);
		return recordFragment;
	}

	@Override
	protected void initView() {
		Bundle bundle = getArguments();
		subcategory = bundle.getString("subcategory");
		id = bundle.getInt("id");
		type = bundle.getInt("type");
		baseActivity = (BaseActivity) getActivity();
        // The application context is used for the image loader, header inflation and the request,
        // while baseActivity is kept for starting CardActivity.
        mContext = baseActivity.getApplicationContext();
        imageLoader = ImageLoader.getInstance(mContext);
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_notification_follow);
		mListView = (ListView) findViewById(R.id.lv_notification_follow);

		// Inflated without a parent and given AbsListView.LayoutParams, because ListView expects
		// that params type on its rows, headers included.
		viewpager_parent = (FrameLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.contribution_top, null);
		viewpager_parent.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		iv_ranked_second = (ImageView) viewpager_parent
				.findViewById(R.id.iv_ranked_second);
		iv_ranked_first = (ImageView) viewpager_parent
				.findViewById(R.id.iv_ranked_first);
		iv_ranked_thrid = (ImageView) viewpager_parent
				.findViewById(R.id.iv_ranked_thrid);

		im_sex_second = (ImageView) viewpager_parent
				.findViewById(R.id.im_sex_second);
		im_sex_first = (ImageView) viewpager_parent
				.findViewById(R.id.im_sex_first);
		im_sex_thrid = (ImageView) viewpager_parent
				.findViewById(R.id.im_sex_thrid);

		im_level_second = (ImageView) viewpager_parent
				.findViewById(R.id.im_level_second);
		im_level_first = (ImageView) viewpager_parent
				.findViewById(R.id.im_level_first);
		im_level_thrid = (ImageView) viewpager_parent
				.findViewById(R.id.im_level_thrid);

		tv_name_ranked_second = (TextView) viewpager_parent
				.findViewById(R.id.tv_name_ranked_second);
		tv_name_ranked_first = (TextView) viewpager_parent
				.findViewById(R.id.tv_name_ranked_first);
		tv_name_ranked_thrid = (TextView) viewpager_parent
				.findViewById(R.id.tv_name_ranked_thrid);
		tv_num_ranked_first = (TextView) viewpager_parent
				.findViewById(R.id.tv_num_ranked_first);
		tv_num_ranked_second = (TextView) viewpager_parent
				.findViewById(R.id.tv_num_ranked_second);
		tv_num_ranked_thrid = (TextView) viewpager_parent
				.findViewById(R.id.tv_num_ranked_thrid);
		moreView = new LoadingMoreView(baseActivity);
		footerView = moreView.getLoadingView();
		adapter = new ContributeAdapter(baseActivity, arrayLists,type);
		// Header and footer are added before setAdapter, which older Android versions require.
		mListView.addHeaderView(viewpager_parent);
		mListView.addFooterView(footerView);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mListView.setOnScrollListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
	}
	/**
	 * Builds the paged request from startIndex, RECORDNUM, the stored session id, id and
	 * subcategory; does nothing if a request is already running.
	 */
	private void getConsumList() {
		if (!isloading) {
			isloading = true;
			// The footer gets state 0 for the first page and state 1 for later pages.
			if (startIndex == 0) {
				moreView.setViewState(0);
			} else {
				moreView.setViewState(1);
			}
			EnBaseHttpParams params = new EnBaseHttpParams();
			String accessToken = SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("start", startIndex);
			map.put("accessToken", accessToken);
			map.put("count",RECORDNUM);
			// The endpoint is formatted with id and subcategory, then getCoalesceJavaUrl combines
			// it with the start, count and accessToken map.
			String url = String.format(NetworkConstant.GET_FANS_CATEGORY_CONTRIBUTION,id,subcategory);
			url = NetworkUtility.getNetworkInstance().getCoalesceJavaUrl(url, map);
			GetFansConsumParser getFansConsumParser=new GetFansConsumParser();
			final int seq = ++requestSeq;
			EnBaseHttpRequest getFansConsum= new EnBaseHttpRequest(url, params,getFansConsumParser , mContext);
			getFansConsum.startGetRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest httpRequest, Object o) {
                    // The callback result is treated as the parser's map; handleRequest also
                    // accepts null.
                    HashMap<Object, Object> resultObj = (HashMap<Object, Object>) o;
                    if (seq == requestSeq) {
                        handleRequest(resultObj);
                    }
                }
            });;
		}
	}
	protected void handleRequest(HashMap<Object, Object> result) {
		// Reset before the null check, so even a null result ends the loading state and the header
		// refresh.
		isloading = false;	
		mRefreshView.onHeaderRefreshComplete();
		if (result != null) {
			int status_code = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String statusMessage = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			// A status code of 0 means success; any other code only shows statusMessage in a toast
			// and leaves the list and the flags as they were.
			if (status_code == 0) {
				ArrayList<FansConsumInfo> list = (ArrayList<FansConsumInfo>) result.get("fansRanks");
				// On a first page the old rows are dropped before appending, so a refresh replaces
				// the list instead of extending it.
				if (startIndex == 0) {
					arrayLists.clear();
				}

				// A null or empty page sets hasMore false without moving startIndex; a page of 20
				// keeps hasMore true, and a page of 7 sets it false.
				if (list == null || list.isEmpty()) {
					hasMore = false;
				} else {
					arrayLists.addAll(list);
					if (list.size() < RECORDNUM) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += list.size();
				}
				// The footer gets state 0 while more pages remain and state 2 otherwise.
				if (hasMore) {
					moreView.setViewState(0);
				} else {
					moreView.setViewState(2);
				}
				// Header slot one shows row 0; each slot is filled only when the list has that
				// many rows.
				if (arrayLists != null && arrayLists.size() > 0
						&& arrayLists.get(0) != null) {
					imageLoader.displayImage(
							arrayLists.get(0).getAvatar(),
							iv_ranked_first,
							new ImageLoadingListener(iv_ranked_first));
					// The listener reads row 0 again at click time, because a refresh may have
					// cleared or replaced the list since it was set.
					iv_ranked_first.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if (arrayLists != null && arrayLists.size() > 0
									&& arrayLists.get(0) != null) {
								// Anonymous entries log nothing and open no card; other entries
								// open CardActivity with their uid as the "id" extra.
								if (!arrayLists.get(0).isAnonymous()) {
									addTracker(arrayLists.get(0).getUid());
									Intent intent = new Intent(baseActivity,
											CardActivity.class);
									intent.putExtra("id", arrayLists.get(0).getUid());
									baseActivity.startActivity(intent);
								}
							}
						}
					});
					imageLoader.displayImage(
							arrayLists.get(0)
									.getCredit_url(), im_level_first);
					// tv_num_ranked_first receives the nickname, and tv_name_ranked_first receives
					// the "贡献" label followed by the contribution in white.
					tv_num_ranked_first.setText(arrayLists.get(0)
							.getNickName());
					tv_name_ranked_first.setText(Html.fromHtml("贡献"+"<font color=\"#ffffff\">"+ arrayLists.get(0)
							.getContribute()+"</font>"));
					// Only gender 2 gets the female drawable; any other value gets the male one.
					if(arrayLists.get(0).getGender()==2){
						im_sex_first.setBackgroundResource(R.drawable.female_age);
					}else{
						im_sex_first.setBackgroundResource(R.drawable.male_age);
					}
				} else {
					iv_ranked_first.setImageDrawable(null);
					im_level_first.setImageDrawable(null);
					im_sex_first.setBackgroundResource(0);
					tv_num_ranked_first.setText("");
					tv_name_ranked_first.setText("");
				}
				if (arrayLists != null && arrayLists.size() > 1
						&& arrayLists.get(1) != null) {
					imageLoader.displayImage(
							arrayLists.get(1).getAvatar(),
							iv_ranked_second,
							new ImageLoadingListener(iv_ranked_second));
					iv_ranked_second.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if (arrayLists != null && arrayLists.size() > 1
									&& arrayLists.get(1) != null) {
								if (!arrayLists.get(1).isAnonymous()) {
									addTracker(arrayLists.get(1).getUid());
									Intent intent = new Intent(baseActivity,
											CardActivity.class);
									intent.putExtra("id", arrayLists.get(1).getUid());
									baseActivity.startActivity(intent);
								}
							}
						}
					});
					imageLoader.displayImage(
							arrayLists.get(1)
									.getCredit_url(),im_level_second);
					tv_num_ranked_second.setText(arrayLists.get(1)
							.getNickName());
					// Unlike the other two slots, the second slot's font tag also sets a size.
					tv_name_ranked_second.setText(Html.fromHtml("贡献"+"<font color=\"#ffffff\" size = \"7\">"+ arrayLists.get(1)
							.getContribute()+"</font>"));
					if(arrayLists.get(1).getGender()==2){
						im_sex_second.setBackgroundResource(R.drawable.female_age);
					}else{
						im_sex_second.setBackgroundResource(R.drawable.male_age);
					}

				} else {
					iv_ranked_second.setImageDrawable(null);
					im_level_second.setImageDrawable(null);
					im_sex_second.setBackgroundResource(0);
					tv_num_ranked_second.setText("");
					tv_name_ranked_second.setText("");
				}
				if (arrayLists != null && arrayLists.size() > 2
						&& arrayLists.get(2) != null) {
					imageLoader.displayImage(
							arrayLists.get(2).getAvatar(),
							iv_ranked_thrid,new ImageLoadingListener(iv_ranked_thrid));
					iv_ranked_thrid.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if (arrayLists != null && arrayLists.size() > 2
									&& arrayLists.get(2) != null) {
								if (!arrayLists.get(2).isAnonymous()) {
									addTracker(arrayLists.get(2).getUid()); 
									Intent intent = new Intent(baseActivity,
											CardActivity.class);
									intent.putExtra("id", arrayLists.get(2).getUid());
									baseActivity.startActivity(intent);
								}
							}
						}
					});
					
					imageLoader.displayImage(
							arrayLists.get(2)
									.getCredit_url(),im_level_thrid);
					tv_num_ranked_thrid.setText(arrayLists.get(2)
							.getNickName());
					tv_name_ranked_thrid.setText(Html.fromHtml("贡献"+"<font color=\"#ffffff\">"+ arrayLists.get(2)
							.getContribute()+"</font>"));
					if(arrayLists.get(2).getGender()==2){
						im_sex_thrid.setBackgroundResource(R.drawable.female_age);
					}else{
						im_sex_thrid.setBackgroundResource(R.drawable.male_age);
					}
				} else {
					iv_ranked_thrid.setImageDrawable(null);
					im_level_thrid.setImageDrawable(null);
					im_sex_thrid.setBackgroundResource(0);
					tv_num_ranked_thrid.setText("");
					tv_name_ranked_thrid.setText("");
				}
				// The adapter receives the whole list, top three included, after the header has
				// been updated.
				adapter.notifityChange(arrayLists);
				adapter.notifyDataSetChanged();
			} else {
				Utils.showToast(mContext,
						statusMessage);
			}
		}
	}

	/**
	 * 图片加载监听
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener{
		private ImageView iv;
		public ImageLoadingListener(ImageView iv){
			this.iv = iv;
		}
		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			Bitmap resource = container.getBitmap();
			Bitmap bitmap = Utils.roundAndScale(resource, 0.0F);
			iv.setImageBitmap(bitmap);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing here and resetting startIndex makes the next getConsumList fetch the first
		// page.
		if(arrayLists.size()>0){
			arrayLists.clear();
			adapter.notifyDataSetChanged();
		}
		startIndex = 0;
		isloading = false;
		getConsumList();
	}

	@Override
	public void updateMsgNum() {

	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last visible index must equal the last row index, counting the header and footer:
		// first 15 plus 8 visible minus 1 is 22, equal to 23 total minus 1, so the next page
		// loads.
		if ((mScrollState != SCROLL_STATE_IDLE)
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
				&& hasMore && !isloading) {
			getConsumList();
		}
	}
	
	/**
	 * Type 0 sends a "Me"/"FollowingPage" click event with no parameters; any other type sends a
	 * "Fans"/"TreasureBoxPage" event carrying uid and type as roomId.
	 */
	private void addTracker(int uid) {
		if (type==0) {
			Tracker.getInstance().send(
					EventBuilder.create().setCategory("Me")
							.setPage("FollowingPage").setAction("User")
							.setType(EventType.Click).build());
		}else {
			Tracker.getInstance().send(
					EventBuilder.create().setCategory("Fans")
							.setPage("TreasureBoxPage").setAction("User")
							.setType(EventType.Click).addParam("uid", uid)
							.addParam("roomId", type).build());
		}
	}
}
