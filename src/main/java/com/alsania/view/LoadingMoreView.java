/*
 * Wraps a list footer that switches between idle, loading, no more items, two compact end states
 * and an empty placeholder. getLoadingView inflates the footer and binds all the child views, so
 * it must be called before any other method; until then the fields are null. setViewState hides
 * and shows those children for each state constant, and setEmptyFootView replaces the footer with
 * an image and message.
 */
package com.alsania.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtil;

public class LoadingMoreView {

	private Activity activity;
	/**
	 * Values accepted by setViewState; any other value leaves every child as it was.
	 */
	public static final int loadingMoreNormalState = 0;
	public static final int loadingMoreLoadingState = 1;
	public static final int loadingMoreNoMoreState = 2;
	public static final int loadingLiveNoMoreState = 3;
	public static final int loadingSearchNoMoreState = 4;

	private View loadingMoreView;
	private ProgressBar loadingmore_pb;
	private TextView loadingmore_tv;
	private LinearLayout linearLayout1;
	private LinearLayout ll_search_no_more;
	private RelativeLayout emptyLayout;
	private ImageView emptyImageView;
	private TextView emptyTextView;
	
	public LoadingMoreView(Activity activity){
		this.activity = activity;
	}
	
	public View getLoadingView(){
		// Each call inflates a new footer and rebinds the fields to it, so later calls affect only
		// the latest view.
		loadingMoreView = activity.getLayoutInflater().inflate(R.layout.loadingmore, null);
		loadingmore_pb = loadingMoreView.findViewById(R.id.pb_loading_more);
		loadingmore_tv = loadingMoreView.findViewById(R.id.tv_loading_more);
		linearLayout1 = loadingMoreView.findViewById(R.id.linearLayout1);
		ll_search_no_more=loadingMoreView.findViewById(R.id.ll_search_no_more);
		emptyLayout = loadingMoreView.findViewById(R.id.rl_list_empty);
		emptyImageView = loadingMoreView.findViewById(R.id.iv_list_empty);
		emptyTextView = loadingMoreView.findViewById(R.id.tv_list_empty);
		// The footer starts with every indicator hidden; linearLayout1 keeps the visibility set in
		// the layout.
		emptyLayout.setVisibility(View.GONE);
		loadingmore_pb.setVisibility(View.GONE);
		loadingmore_tv.setVisibility(View.GONE);
		ll_search_no_more.setVisibility(View.GONE);
		return loadingMoreView;
	}
	
	/**
	 * 设置空界面，并显示
	 * @param imgId
	 * @param errorText
	 * @param topMargin
	 */
	public void setEmptyFootView(int imgId, String errorText, int topMargin){
		// Hides the normal footer row and the search row so that only the empty layout shows.
		linearLayout1.setVisibility(View.GONE);
		ll_search_no_more.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyImageView.getLayoutParams();
		// topMargin is given in dp and converted to pixels here.
		lp.setMargins(0, DensityUtil.dip2px(activity, topMargin), 0, 0);
		emptyImageView.setLayoutParams(lp);
		emptyImageView.setImageResource(imgId);
		emptyTextView.setText(errorText);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置空界面，并显示
	 * @param imgId
	 * @param errorText
	 * @param width
	 * @param height
	 * @param topMargin
	 */
	public void setEmptyFootView(int imgId, String errorText, int width, int height, int topMargin){
		linearLayout1.setVisibility(View.GONE);
		ll_search_no_more.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyImageView.getLayoutParams();
		lp.setMargins(0, DensityUtil.dip2px(activity, topMargin), 0, 0);
		// Unlike topMargin, width and height are used as raw pixels, or as the LayoutParams size
		// constants.
		lp.width = width;
		lp.height = height;
		emptyImageView.setLayoutParams(lp);
		emptyImageView.setImageResource(imgId);
		emptyTextView.setText(errorText);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	public void setViewState(int loadingMoreState){
		// Every state resets emptyLayout, so a placeholder from setEmptyFootView disappears on the
		// next state change.
		switch (loadingMoreState) {
		case loadingMoreNormalState:
			emptyLayout.setVisibility(View.GONE);
			loadingmore_pb.setVisibility(View.GONE);
			loadingmore_tv.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.VISIBLE);
			ll_search_no_more.setVisibility(View.GONE);
			break;
		case loadingMoreLoadingState:
			emptyLayout.setVisibility(View.GONE);
			loadingmore_pb.setVisibility(View.VISIBLE);
			loadingmore_tv.setVisibility(View.VISIBLE);
			linearLayout1.setVisibility(View.VISIBLE);
			ll_search_no_more.setVisibility(View.GONE);
			loadingmore_tv.setText(R.string.now_upload);
			break;
		case loadingMoreNoMoreState:
			emptyLayout.setVisibility(View.GONE);
			loadingmore_pb.setVisibility(View.GONE);
			loadingmore_tv.setVisibility(View.VISIBLE);
			linearLayout1.setVisibility(View.VISIBLE);
			ll_search_no_more.setVisibility(View.GONE);
			loadingmore_tv.setText(R.string.not_have_more);
			break;
		case loadingLiveNoMoreState:
			// The live and search end states hide the whole footer row and leave the progress bar
			// and text as they were.
			emptyLayout.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.GONE);
			ll_search_no_more.setVisibility(View.GONE);
			break;
		case loadingSearchNoMoreState:
			emptyLayout.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.GONE);
			ll_search_no_more.setVisibility(View.VISIBLE);
			break;
		}
	}
}
