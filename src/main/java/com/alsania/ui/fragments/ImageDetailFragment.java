/*
 * Shows one photo as a page in PhotoScrollActivity's ViewPager. It reads the photo and its
 * parameters from the arguments in onCreate. onCreateView either loads a small preview and then
 * the big image, or shows a VIP dialog, depending on photoType and two FoxMessageDao privilege
 * checks. When the big image arrives, the listener swaps it in and, if insert was set, records a
 * local rule change. As the pager's page listener, onPageSelected updates the activity's current
 * index and views and repeats the privilege check. Single taps go to the activity.
 */
package com.alsania.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.zoom.ImageViewTouch;
import com.alsania.utils.zoom.ImageViewTouchBase;

/**
 * This fragment will populate the children of the ViewPager from
 * {@link PhotoScrollActivity}.
 */
public class ImageDetailFragment extends Fragment implements
		ViewPager.OnPageChangeListener, ImageViewTouch.OnImageViewTouchSingleTapListener {
	private ImageViewTouch photo_iv;
	private NetworkImageView photo_small_iv;
	private TextView progress_tv;
	private PhotoInfo photo;
	private PhotoScrollActivity activity;
	private LoginResultInfo resultInfo;
	private PreferenceOfLoginInfo ofLoginInfo;
	/**
	 * Gender from the arguments, used in the prompt for photo types 2 and 5.
	 */
	private int gender;
	private FoxMessageDao foxMessageDao;
	private int photoType;
	private int fuid;
	private int index;
	/**
	 * Set by loadBigPhoto and read by imageListener when the big image arrives, so the rule update
	 * uses the values from the latest load.
	 */
	private boolean insert;
	private int auid;
    private ImageLoader imageLoader;
	private ViewPager viewPager;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments the fields keep their defaults and photo stays null, which makes both
		// load methods do nothing.
		if (bundle != null) {
			photo = (PhotoInfo)bundle.getSerializable("photo");
			photoType = bundle.getInt("photoType");
			fuid = bundle.getInt("fuid");
			gender = bundle.getInt("gender");
			index = bundle.getInt("index");
		}
		activity = (PhotoScrollActivity) getActivity();
        imageLoader = ImageLoader.getInstance(activity);
		foxMessageDao = FoxMessageDao. getInstance();
		resultInfo = SharePrenceUtil.getLonginInfo(getActivity());
		ofLoginInfo = PreferenceOfLoginInfo.getInstance();
	}

	/**
	 * The arguments are a copy of the caller's bundle, so the caller may reuse its own bundle
	 * afterwards.
	 */
	public static ImageDetailFragment getInstance(Bundle bundle) {
		Bundle args = new Bundle(bundle);
		ImageDetailFragment f = new ImageDetailFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bigphoto, null);
		photo_iv = (ImageViewTouch) view.findViewById(R.id.iv_big_photo);

		photo_small_iv = (NetworkImageView) view.findViewById(R.id.iv_small_photo);
		progress_tv = (TextView) view.findViewById(R.id.tv_big_photo);
		photo_iv.setSingleTapListener(this);

		viewPager = (ViewPager) container;
		// Each page adds itself as a pager listener, and only the page at the selected position
		// handles a page change.
		viewPager.addOnPageChangeListener(this);
		// Only the page at the pager's current item goes through the privilege checks. Pages
		// created for other positions load at once, with insert false.
		if(index == viewPager.getCurrentItem()){
			boolean isMyDynamic = false;
			boolean isMyVideo = false;
			// Types 1 and 4 are treated as the user's own content, so they always load without any
			// check.
			if(photoType == PhotoScrollActivity.MY_PAGE_PHOTO_TYPE || photoType == PhotoScrollActivity.MY_ACTIVITY_PHOTOO_TYPE){
				isMyDynamic = true;
			}
			boolean isHasTotalPrivilege = foxMessageDao.hasTotalPrivilege(resultInfo.getUserId());
			boolean hasjurisdiction = foxMessageDao.selectVipRuleInfo("2", resultInfo.getUserId(), fuid);
			if(isMyDynamic){
				loadSmallPhono();
				loadBigPhoto(resultInfo.getUserId(), isMyVideo);
			}else{
				if(isHasTotalPrivilege){
					if(hasjurisdiction){
						loadSmallPhono();
						// Both checks are true in this branch, so insert becomes true and the rule
						// is updated after the big image loads.
						loadBigPhoto(resultInfo.getUserId(), isHasTotalPrivilege && hasjurisdiction);
					}else{
						// Types 2 and 5 pass the gender from the arguments and type 3 passes the
						// photo's own gender. Any other type shows nothing and loads nothing.
						switch (photoType){
							case PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE:
							case PhotoScrollActivity.OTHER_ACTIVITY_PHOTO_TYPE:
								Utils.showVipDialog(getActivity(), foxMessageDao.privilegePrompt(114,gender,resultInfo.getGender(),"0"), getString(R.string.this_may_have), null);
								break;
							case PhotoScrollActivity.SIGNAL_PHOTO_TYPE:
								Utils.showVipDialog(getActivity(), foxMessageDao.privilegePrompt(114,photo.getGender(),resultInfo.getGender(),"0"), getString(R.string.this_may_have), null);
								break;
						}
					}
				}else{
					// Without total privilege the 110 prompt is shown, with the stored VIP level
					// passed as a string.
					Utils.showVipDialog(getActivity(), foxMessageDao.privilegePrompt(110,0,resultInfo.getGender(),ofLoginInfo.getVipLevel()+""), getString(R.string.happy_upgrad), null);
				}

			}
		}else{
			loadSmallPhono();
			loadBigPhoto(resultInfo.getUserId(), false);
		}

		// Marks this page's big view as current when the photo's position in photoArray matches
		// the static currentIndex.
		if (activity.photoArray.indexOf(photo) == PhotoScrollActivity.currentIndex) {
			activity.currentBigIV = photo_iv;
		}
		return view;
	}

	private void loadSmallPhono() {
		if (photo != null && photo.getUrl() != null) {
			photo_small_iv.setImageUrl(photo.getUrl(), imageLoader);
		}
	}

	// When isPaidNoPrivilege is true, the local rule is updated once the big photo has loaded
	private void loadBigPhoto(int auid, boolean isPaidNoPrivilege) {
		this.auid = auid;
		insert = isPaidNoPrivilege;
		if (photo != null && photo.getBigUrl() != null) {
            photo_iv.setImageUrl(photo.getBigUrl(), imageLoader, imageListener);
		}
	}

	private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			progress_tv.setText(R.string.big_img_load_fail);
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			// Replaces the preview with the full image, hides the progress text and fits the image
			// to the screen.
			photo_iv.setImageBitmap(response.getBitmap());
			progress_tv.setVisibility(View.GONE);
			photo_small_iv.setVisibility(View.GONE);
			photo_iv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			// The same "2" is passed to selectVipRuleInfo, which is asked in onCreateView and
			// onPageSelected.
			if(insert){
				foxMessageDao.updateLocalRuleChange(auid,photo.getUid(), "2");
			}
		}
	};
 

	@Override
	public void onPageSelected(int pos) {
		if (activity.photoArray.indexOf(photo) != pos) {
			return;
		}
		if (activity.photoArray.indexOf(photo) == pos) {
			activity.currentBigIV = photo_iv;
		}
		// The static index is updated before the activity's update methods run.
		PhotoScrollActivity.currentIndex = pos;
		activity.updateMusic();
		activity.updateView();
		activity.updateNumber();
		boolean isMyDynamic = false;
		if(photoType == PhotoScrollActivity.MY_PAGE_PHOTO_TYPE || photoType == PhotoScrollActivity.MY_ACTIVITY_PHOTOO_TYPE){
			isMyDynamic = true;
		}
		boolean isHasTotalPrivilege = foxMessageDao.hasTotalPrivilege(resultInfo.getUserId());
		boolean hasjurisdiction = foxMessageDao.selectVipRuleInfo("2", resultInfo.getUserId(), fuid);

		// Repeats the checks from onCreateView but only shows dialogs; it never starts a load,
		// even when access is granted.
		if(!isMyDynamic){
			if(isHasTotalPrivilege){
				if(!hasjurisdiction){
					switch (photoType){
						case PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE:
						case PhotoScrollActivity.OTHER_ACTIVITY_PHOTO_TYPE:
							Utils.showVipDialog(getActivity(), foxMessageDao.privilegePrompt(114,gender,resultInfo.getGender(),"0"), getString(R.string.this_may_have), null);
							break;
						case PhotoScrollActivity.SIGNAL_PHOTO_TYPE:
							Utils.showVipDialog(getActivity(), foxMessageDao.privilegePrompt(114,photo.getGender(),resultInfo.getGender(),"0"), getString(R.string.this_may_have), null);
							break;
					}
				}
			}else{
				Utils.showVipDialog(getActivity(), foxMessageDao.privilegePrompt(110,0,resultInfo.getGender(),ofLoginInfo.getVipLevel()+""), getString(R.string.happy_upgrad), null);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onDestroyView() {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DLog.e("Fragment", "onDestroy");
		// Drops the bitmap references held by the two image views when the fragment is destroyed.
		photo_iv.setImageBitmap(null);
		photo_small_iv.setImageBitmap(null);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		DLog.e("Fragment", "onLowMemory");
		// System.gc only asks the runtime to collect and may be ignored.
		System.gc();
	}

	@Override
	public void onSingleTapConfirmed() {
		activity.setPhotoClick();
	}
}
