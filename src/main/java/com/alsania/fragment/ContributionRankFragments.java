/*
 * Shows a ranking screen with up to four tab pages (day, week, month, total), each a
 * ContributeSingleFragment for the same id and type. getInstance packs the arguments, and onCreate
 * reads them and turns the comma-separated hiddenRank string into a key set. initView uses that
 * set to build two parallel lists, categoryList and titleList, which MyPagerAdapter reads by
 * position. changeColor colours the tab indicator, and the handler and drawableCallback exist to
 * drive background drawable animation on older platform versions.
 */
package com.alsania.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.show.fragment.ContributeSingleFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MYConstants;
import com.alsania.view.PagerSlidingContributionStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本类的功能: 贡献榜
 */
public class ContributionRankFragments extends BaseFragment {
	private Context mContext;
	private BaseActivity baseActivity;
	private MyPagerAdapter adapter;
	private ArrayList<String> categoryList = new ArrayList<String>();
	private ArrayList<String> titleList = new ArrayList<String>();
	private PagerSlidingContributionStrip tabs;
	private ViewPager pager;
	private Drawable oldBackground = null;
	private int currentColor = 0xFFFF0000;
	private int id;
	private int type;
	private String hiddenRank;
	private HashMap<String,String> hiddenRankMap;
	/**
	 * onDestroy sets handler to null, and the null check makes a late message return without doing
	 * anything.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (handler == null) {
				return;
			}
			int what = message.what;
		}
	};

	/**
	 * Drawables run animation frames through their callback; this one schedules and cancels those
	 * frames on the fragment's handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	/**
	 * Always create the fragment through this method, because onCreate reads the bundle without a
	 * null check.
	 */
	public static ContributionRankFragments getInstance(int id, String hiddenRank, int type) {
		ContributionRankFragments contributionNotificationFragment = new ContributionRankFragments();
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putString("hiddenRank",hiddenRank);
		args.putInt("type", type);
		contributionNotificationFragment.setArguments(args);
		return contributionNotificationFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		baseActivity = (BaseActivity) getActivity();
		mContext = baseActivity.getApplicationContext();
		Bundle bundle = getArguments();
		// The arguments are read before super.onCreate, so the fields are already set by the time
		// the base class's creation code runs.
		id = bundle.getInt("id");
		type = bundle.getInt("type");
		hiddenRank = bundle.getString("hiddenRank");
		// Example: "1,4" gives the keys {"1","4"}, which later hides the week and total tabs. A
		// null or empty string leaves the map null and shows all four tabs. Values are never read,
		// so the map is used as a set, and repeated keys collapse. Entries are not trimmed, so "
		// 4" would not match "4".
		if(!TextUtils.isEmpty(hiddenRank)) {
			String[] hiddenArray = hiddenRank.split(",");
			if (hiddenArray != null && hiddenArray.length > 0) {
				hiddenRankMap = new HashMap<>();
				for(int i = 0;i < hiddenArray.length;i++){
					hiddenRankMap.put(hiddenArray[i],null);
				}
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}

	@Override
	protected View setView() {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.contribtion_notifications, null);

		return view;
	}

	@Override
	protected void initView() {
		tabs = (PagerSlidingContributionStrip) findViewById(R.id.tab);
		pager = (ViewPager) findViewById(R.id.pagers);
		currentColor = MYConstants.theme_color;

		categoryList.clear();
		// Tabs are added in a fixed order, and each adds to categoryList and titleList together so
		// that index i in both describes the same page. The keys checked are "0", "1", "2" and
		// "4", not "3".
		if(hiddenRankMap == null || !hiddenRankMap.containsKey("0")){
			categoryList.add("day");
			titleList.add("日榜");
		}
		if(hiddenRankMap == null || !hiddenRankMap.containsKey("1")){
			categoryList.add("week");
			titleList.add("周榜");
		}
		if(hiddenRankMap == null || !hiddenRankMap.containsKey("2")){
			categoryList.add("month");
			titleList.add("月榜");
		}
		if(hiddenRankMap == null || !hiddenRankMap.containsKey("4")) {
			categoryList.add("total");
			titleList.add("总榜");
		}
		if(titleList != null && titleList.size() > 0) {
			// The screen width is shared equally among the visible tabs: 1080 px across 4 tabs
			// gives 270 px each, and across 2 tabs gives 540 px. The size check avoids dividing by
			// zero when every tab is hidden.
			tabs.setTabWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / titleList.size());
		}
		tabs.setTextSize(DensityUtil.dip2px(14));
		tabs.setIndicatorWidth(DensityUtil.dip2px(60));

		adapter = new MyPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels for the gap between pages, using the current display density.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
		changeColor(currentColor);

		tabs.setCurrentPosition(0);
	}

	private void changeColor(int newColor) {
		tabs.setIndicatorColor(newColor);

		// Builds a layer of the solid colour under the actionbar_bottom drawable. When a previous
		// layer exists, it cross-fades from that layer over 200 ms. Below API 17 the drawables are
		// given drawableCallback so their animation frames are scheduled.
		if (Build.VERSION.SDK_INT >= 11) {
			final ColorDrawable colorDrawable = new ColorDrawable(newColor);
			final Drawable color0 = getResources().getDrawable(R.drawable.actionbar_bottom);
			Drawable[] arrayDrawable = new Drawable[] { colorDrawable, color0 };
			final LayerDrawable ld = new LayerDrawable(arrayDrawable);

			if (oldBackground == null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					ld.setCallback(drawableCallback);
				}
			} else {
				final TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					td.setCallback(drawableCallback);
				}

				td.startTransition(200);
			}
			// The new layer is kept as the starting point for the next colour change's transition.
			oldBackground = ld;
		}
		currentColor = newColor;
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}

		@Override
		public int getCount() {
			return titleList.size();
		}

		/**
		 * FragmentPagerAdapter calls this only for positions it has not created yet; the position
		 * maps to a category key such as "day" through categoryList.
		 */
		@Override
		public Fragment getItem(int position) {
			return ContributeSingleFragment.getInstance(categoryList.get(position), id,type);
		}

	}

	/**
	 * BaseFragment requires this method, and this screen has no message count to update.
	 */
	@Override
	public void updateMsgNum() {

	}

}
