/*
 * Builds a carousel of poster images from a JSON array, with one radio button per poster as a page
 * indicator. The root view is inflated once and then reused: each later initViewPager call stops
 * the auto-flow timer, clears the pager and rebuilds the pages and dots from the new data. The
 * posters are then wrapped in a PosterPagerAdapter, the pager starts at a large index, and the
 * auto-flow timer is started.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoadingListenerForRound;
import com.alsania.view.MyViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosterView {
	private ArrayList<View> posterViews;
	private MyViewPager myViewPager;
	private RadioGroup mGroup;

	private View posterView;
	private RadioGroup.LayoutParams params;
	private int radius;
	private boolean isRefrushState = true;
	private View.OnClickListener posterClick;
	
	private int posterHeight = 0;
	private int leftRightMargin = DensityUtil.dip2px(10);
	
	public boolean isRefrushState() {
		return isRefrushState;
	}

	public void setRefrushState(boolean isRefrushState) {
		this.isRefrushState = isRefrushState;
	}

	public void setPosterOnClick(View.OnClickListener posterClick) {
		this.posterClick = posterClick;
	}

	@SuppressWarnings("deprecation")
	public View initViewPager(Context context, ViewGroup parent, int heightPx, int radius_px, JSONArray posterData) {
		radius = DensityUtil.dip2px(radius_px);

		// Null or empty data gives a zero-height root, which hides the carousel; otherwise the
		// height is dip2px of heightPx plus 5 dp. This height reaches the layout params only when
		// the root is first inflated.
		if (posterData == null || posterData.length() == 0) {
			posterHeight = 0;
		} else {
			posterHeight = DensityUtil.dip2px(heightPx) + DensityUtil.dip2px(5);
		}

		if (posterView == null) {
			posterView = LayoutInflater.from(context).inflate(R.layout.live_room_pager, parent, false);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, posterHeight);
			posterView.setLayoutParams(param);
			myViewPager = (MyViewPager) posterView.findViewById(R.id.viewpager);
							
			// The page margin and the equal side margins on the pager leave the same
			// leftRightMargin gap between pages and at both edges.
			myViewPager.setPageMargin(leftRightMargin);

		    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myViewPager.getLayoutParams(); 
		    params.leftMargin = leftRightMargin;
		    params.rightMargin = leftRightMargin;
		    
			mGroup = (RadioGroup)posterView.findViewById(R.id.radioGroup);			
			mGroup.setVisibility(View.VISIBLE);
		} else {
			// The timer from the previous build is stopped before its pages are replaced.
			myViewPager.stopAutoFlowTimer();
		}
		// 防止其他adapter影响
		myViewPager.setAdapter(null);
		myViewPager.removeAllViews();
		
		if (posterViews == null) {
			posterViews = new ArrayList<View>();
		} else {
			posterViews.clear();
		}
		
		// posterClick is attached while the pages are created, so setPosterOnClick must be called
		// before this to take effect.
		addChild(context, posterData);

		mGroup.removeAllViews();
		// The dot layout params are created once and shared by every dot: 5 dp square with a 6 dp
		// gap on the right.
		if (params == null) {
			params = new RadioGroup.LayoutParams(DensityUtil.dip2px(context,5), DensityUtil.dip2px(context,5));
		}
		params.rightMargin = DensityUtil.dip2px(context,6);
		int size = posterViews.size();
		for (int i = 0; i < size; i++) {
			RadioButton mImageView = new RadioButton(context);
			mImageView.setButtonDrawable(new BitmapDrawable());
			mImageView.setBackgroundResource(R.drawable.ridao_state_hall);
			mImageView.setLayoutParams(params);
			mGroup.addView(mImageView);
		}
		
		// With two or three posters the pages are added a second time, giving four or six pages
		// while the dots stay at two or three; the page listener maps pages back to dots with a
		// modulo.
		if (posterViews.size() == 2 || posterViews.size() == 3) {
			addChild(context, posterData);
		}

		RadioButton firstButton = (RadioButton) mGroup.getChildAt(0);
		if (firstButton != null) {
			firstButton.setChecked(true);
		}
		PosterPagerAdapter adapter = new PosterPagerAdapter(context,
				posterViews);

		myViewPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The page index is reduced by the dot count. For example, with 3 posters doubled
				// to 6 pages, page 7 gives 7 % 3 = 1 and checks the second dot.
				if (mGroup.getChildAt(position % mGroup.getChildCount()) != null) {
					((RadioButton) mGroup.getChildAt(position % mGroup.getChildCount()))
							.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		myViewPager.setAdapter(adapter);

		// Starting at size * 500 leaves room to swipe backwards from the first page, and because
		// the index is a multiple of the page count it maps to dot 0, which was checked above.
		myViewPager.setCurrentItem(posterViews.size() * 500, 1);
		myViewPager.setTime(5000);
		myViewPager.startAutoFlowTimer();

		// A finished build clears the refresh flag; setRefrushState lets callers raise it again.
		isRefrushState = false;
		return posterView;
	}
	
	
	private void addChild(Context context, JSONArray posterData) {
		if (posterData == null) {
			return;
		}
		// Each JSON object becomes one inflated page with its avatar hidden and its "image" URL
		// loaded into the background, which the listener rounds using radius and the width w.
		for (int i = 0; i < posterData.length(); ++i) {
			JSONObject json = posterData.optJSONObject(i);
			View view = View.inflate(context, R.layout.area_board_poster, null);
			ImageView ivPoster = (ImageView) view.findViewById(R.id.iv_poster_bg);
			View ivAvatar = view.findViewById(R.id.iv_avatar);
			ivAvatar.setVisibility(View.GONE);
			String imageUrl = json.optString("image");
			
			int w = DensityUtil.getScreenWidth() - leftRightMargin * 2;
			ImageLoader imageLoader = ImageLoader.getInstance(context);
			imageLoader.displayImage(imageUrl, ivPoster,
					new ImageLoadingListenerForRound(ivPoster, w, radius));

			if (posterClick != null) {
				view.setOnClickListener(posterClick);
			}
			// The JSON object is stored as the view's tag so that a shared click listener can tell
			// posters apart.
			view.setTag(json);
			posterViews.add(view);
		}
	}
	
}
