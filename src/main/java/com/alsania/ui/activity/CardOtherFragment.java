/*
 * Shows another user's profile card and lets the viewer follow or unfollow them, chat, send, set a
 * remark name, jump to their live room and save their avatar. Each onResume refetches the profile
 * and the room consumption amount. A successful profile fetch fills the shared pageInfo, renders
 * the header, broadcasts the info over EventBus and then loads the top three contributors. Follow
 * changes go through a Task whose result comes back on mhandler into refresh(), which flips the
 * cached relation and sets the host activity's result. Clicks on the page and on its dialogs and
 * popup all land in onClick, and most of them do nothing until pageInfo is loaded.
 */
package com.alsania.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import chat.base.SJChatManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.adapter.CardOtherPagerAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.domain.UserBaseInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.fragment.AchievementFragment;
import com.alsania.fragment.BaseFragment;
import com.alsania.fragment.PhotoFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.show.event.MessageEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ContributionActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.EmojiParser;
import com.alsania.utils.RectifyRuleUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;
import com.alsania.view.SetRemarkDialog;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.renmezo.ImageLoadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the click listener for every clickable view, including views inflated later
 * for the avatar dialog and the unfollow popup. It is also the ViewPager listener that keeps the
 * tab indicator in sync.
 */
public class CardOtherFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
	/**
	 * Sent as the "type" parameter of the follow Task and stored in followRequestType so that
	 * refresh() knows which way the relation changed.
	 */
	private static final int FOLLOW_REQUEST = 1;
	private static final int UNFOLLOW_REQUEST = 2;

	private Toolbar toolbar;
	private ImageView iv_tool_back;
	private ViewPager viewPager;
	private MagicIndicator indicator;
	private CollapsingToolbarLayout collapsingToolBar_card_other;
	private RelativeLayout rl_cloth, rl_other_living_status, rl_other_contribute, rlUserMessage;
	private FrameLayout fl_live_status;
	private TextView tv_card_other_name, tv_toolbar_title, tv_card_other_copyId, tv_other_follow,
			tv_card_other_showId, tv_card_other_shuoshuo, tv_card_other_follow_num, tv_card_other_follow_text,
			tv_card_other_fans_text, tv_card_other_fans_num, tv_card_other_send_diamond_num;
	private ImageView iv_card_other_gender, iv_bg_image, iv_user_cloth, iv_cloth_light,
			iv_contribute_first, iv_contribute_second, iv_contribute_third, iv_other_follow;
	private FrameLayout btn_other_chat, btn_other_send, btn_other_follow;
	private AppBarLayout appBarLayout;
	private LottieAnimationView other_lottie_living;

	private MyDialog dialog;
	private PopupWindow mDancerPopupWindow;
	private BaseActivity baseActivity;
	private Context mContext;
	private ArrayList<String> lists;
	private CardOtherPagerAdapter cardOtherPagerAdapter;
	private CommonNavigatorAdapter indicatorAdapter;
	private UserPageInfo pageInfo;
	private ArrayList<Fragment> fragments;
	private String v_url, avatar_back,hiddenRank;
	/**
	 * Id of the profile owner, read from the "id" argument; 0 if the argument is missing.
	 */
	private int fuid = 0;
	/**
	 * Set by follow() before the request goes out, and read back in refresh() when the result
	 * arrives; updateRelation() then recomputes it from relation.
	 */
	private int followRequestType = 0;
	/**
	 * Cached relation code: 0 and 1 render as not yet followed, 2 and 3 as followed. It is kept in
	 * step with pageInfo after every follow result.
	 */
	private int relation;
	/**
	 * Guards getUserInfoServer against overlapping requests. refresh() also clears it, so a follow
	 * result re-enables the profile fetch.
	 */
	private boolean isloading = false;
	private AnimationDrawable animationDrawable;
	private PermissionHelper permissionHelper;
	/**
	 * When true, tapping the live indicator only shows a toast instead of opening the room.
	 */
	private boolean pushOrPull;

	/**
	 * The bundle must carry "id" and may carry "pushOrPull"; onCreate reads both and expects the
	 * arguments to be non-null.
	 */
	public static CardOtherFragment getInstance(Bundle bundle) {
		CardOtherFragment cardOtherFragment = new CardOtherFragment();
		cardOtherFragment.setArguments(bundle);
		return cardOtherFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration here is paired with the unregister in onDestroy; it lets handleMessage
		// receive SHOW_CLOTH events.
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		baseActivity = (BaseActivity) getActivity();
		// The application context is kept for toasts, image loading and the content resolver, so
		// those calls do not hold on to the activity.
		mContext = baseActivity.getApplicationContext();
		Bundle bundle = getArguments();
		fuid = bundle.getInt("id", 0);
		pushOrPull = bundle.getBoolean("pushOrPull", false);
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.activity_card_other, null);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initView() {
		// lists and fragments are parallel: the tab title at index i belongs to the page at index
		// i. The indicator and the pager adapter both rely on that order.
		lists = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();

		lists.add("成就");
		lists.add("靓照");
		// Both child pages are built for the same fuid. emptyData() later finds them by type to
		// clear them.
		fragments.add(AchievementFragment.getInstance(fuid));
		fragments.add(PhotoFragment.getInstance(fuid));

		collapsingToolBar_card_other = findViewById(R.id.collapsingToolBar_card_other);

		toolbar = findViewById(R.id.card_other_toolbar);
		StatusBarUtil.setTransparentForImageView(getActivity(), toolbar);
		iv_tool_back = findViewById(R.id.iv_toolbar_back);
		iv_tool_back.setOnClickListener(this);
		fl_live_status = findViewById(R.id.fl_live_status);
		indicator = findViewById(R.id.card_other_indicator);
		viewPager = findViewById(R.id.search_viewpager);
		appBarLayout = findViewById(R.id.appBarLayout);
		iv_bg_image = findViewById(R.id.iv_bg_image);
		tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
		iv_card_other_gender = findViewById(R.id.iv_card_other_gender);
		iv_user_cloth = findViewById(R.id.iv_user_cloth);
		iv_cloth_light = findViewById(R.id.iv_cloth_light);
		iv_contribute_first = findViewById(R.id.iv_contribute_first);
		iv_contribute_second = findViewById(R.id.iv_contribute_second);
		iv_contribute_third = findViewById(R.id.iv_contribute_third);
		tv_card_other_name = findViewById(R.id.tv_card_other_name);
		tv_card_other_showId = findViewById(R.id.tv_card_other_showId);
		tv_card_other_copyId = findViewById(R.id.tv_card_other_copyId);
		tv_card_other_shuoshuo = findViewById(R.id.tv_card_other_shuoshuo);
		tv_card_other_follow_num = findViewById(R.id.tv_card_other_follow_num);
		tv_card_other_follow_text = findViewById(R.id.tv_card_other_follow_text);
		tv_card_other_fans_num = findViewById(R.id.tv_card_other_fans_num);
		tv_card_other_fans_text = findViewById(R.id.tv_card_other_fans_text);
		tv_card_other_send_diamond_num = findViewById(R.id.tv_card_other_send_diamond_num);
		rl_other_living_status = findViewById(R.id.rl_other_living_status);
		rl_other_contribute = findViewById(R.id.rl_other_contribute);
		rlUserMessage = findViewById(R.id.rlUserMessage);
		tv_other_follow = findViewById(R.id.tv_other_follow);
		iv_other_follow = findViewById(R.id.iv_other_follow);
		rl_cloth = findViewById(R.id.rl_cloth);
		btn_other_chat = findViewById(R.id.btn_other_chat);
		btn_other_send = findViewById(R.id.btn_other_send);
		btn_other_follow = findViewById(R.id.btn_other_follow);
		// 查看他人资料时显示设置备注入口
		if (fuid != SharePrenceUtil.getLonginInfo().getUserId()) {
			// The click is handled under R.id.tvSetRemark in onClick, which still requires an
			// existing follow.
			View tvSetRemark = findViewById(R.id.tvSetRemark);
			tvSetRemark.setVisibility(View.VISIBLE);
			tvSetRemark.setOnClickListener(this);
		}

		other_lottie_living = findViewById(R.id.other_lottie_living);
		other_lottie_living.setAnimation("lottie/card_other_living.json");  //直播动画

		rl_other_living_status.setOnClickListener(this);
		other_lottie_living.setOnClickListener(this);
		tv_card_other_copyId.setOnClickListener(this);
		btn_other_chat.setOnClickListener(this);
		btn_other_send.setOnClickListener(this);
		btn_other_follow.setOnClickListener(this);
		tv_card_other_follow_num.setOnClickListener(this);
		tv_card_other_follow_text.setOnClickListener(this);
		tv_card_other_fans_num.setOnClickListener(this);
		tv_card_other_fans_text.setOnClickListener(this);
		rl_other_contribute.setOnClickListener(this);
		iv_bg_image.setOnClickListener(this);

		// Must run after the views are bound, because it measures rlUserMessage and resizes the
		// header views.
		updateHeaderLayout();

		// Uses the host activity's fragment manager, so the child pages are owned by the activity
		// rather than by this fragment.
		cardOtherPagerAdapter = new CardOtherPagerAdapter(baseActivity.getSupportFragmentManager(), lists, fragments);
		viewPager.setAdapter(cardOtherPagerAdapter);

		initMagicIndicator();

		// The indicator is not bound to the pager directly; the forwarding in onPageScrolled,
		// onPageSelected and onPageScrollStateChanged is what moves it.
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);

		// 添加滑动监听
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			/**
			 * @param appBarLayout  AppBarLayout
			 * @param verticalOffset   偏移量
			 */
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// 滑过头图后切换为白色标题栏
				int index = DensityUtil.dip2px(200) - toolbar.getHeight();
				// The two log lines only trace the offset and threshold on every scroll step.
				Log.v("AppBarLayout","verticalOffset:" + Math.abs(verticalOffset));
				Log.v("AppBarLayout","index:" + index );

				// Threshold example: at a density where 200dp is 600px and the toolbar is 168px
				// tall, index is 432. Scrolling 432px or more turns the bar white with a dark back
				// icon, a visible title and light status-bar mode. Anything less restores the
				// transparent bar with a white icon.
				if (index <= Math.abs(verticalOffset)) {
					toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
					iv_tool_back.setImageResource(R.drawable.icon_back_black);
					tv_toolbar_title.setVisibility(View.VISIBLE);
					StatusBarUtil.setLightMode(baseActivity);
					StatusBarUtil.setStatusBarColor(baseActivity, Color.parseColor("#ffffff"));

				} else {
					toolbar.setBackgroundColor(Color.parseColor("#00000000"));
					iv_tool_back.setImageResource(R.drawable.icon_back_white);
					tv_toolbar_title.setVisibility(View.GONE);
					StatusBarUtil.setDarkMode(baseActivity);
					StatusBarUtil.setStatusBarColor(baseActivity, Color.parseColor("#00000000"));
				}

			}
		});
	}

	/**
	 * Makes the header image square at the real window width and sizes the collapsing area to fit
	 * the image plus the user info block. For example, a width of 1080 and a measured block of 600
	 * give a collapsing height of 1680.
	 */
	private void updateHeaderLayout() {
		int windowWidth = Utils.getRealWindowWidth();
		// 直播间头像的大小和层叠布局大小保持一致
		ViewGroup.LayoutParams layoutParams = iv_bg_image.getLayoutParams();
		layoutParams.height = windowWidth;
		// measure(0,0) measures the block with unspecified specs, giving its natural height even
		// before layout has run. This is why it can be called again when the contribution row's
		// visibility changes.
		rlUserMessage.measure(0,0);
		int height1 = rlUserMessage.getMeasuredHeight();
		collapsingToolBar_card_other.getLayoutParams().height = height1 + windowWidth;

		// Positions the live-status badge near the bottom-right corner of the square image, so it
		// moves with the window width.
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) fl_live_status.getLayoutParams();
		// 82 = icon图标的高度 12是icon距离右边的间距
		layoutParams1.setMargins(0, windowWidth - DensityUtil.dip2px(82), DensityUtil.dip2px(12), 0);
		fl_live_status.setLayoutParams(layoutParams1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads the data on every resume rather than once, so counts, relation and live status
		// refresh after returning from other screens.
		initData();
	}

	/**
	 * The two requests are independent, and either one may finish first.
	 */
	private void initData() {
		getUserInfoServer(fuid);
		getRoomGiftConsumptionAmount();
	}

	/**
	 * Builds the tab strip from lists. Each title is coloured by selection state and switches the
	 * pager when tapped.
	 */
	private void initMagicIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(baseActivity);
		indicatorAdapter = new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Returns 0 while lists is null, so the navigator draws no tabs instead of
				// failing.
				return lists != null ? lists.size() : 0;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
				simplePagerTitleView.setText(lists.get(index));
				simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.tag_normal_color));
				simplePagerTitleView.setTextSize(16);
				simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.logo_text_color));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// index is captured per title, so each tab moves the pager to its own
						// page.
						viewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
				linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				linePagerIndicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
				linePagerIndicator.setYOffset(UIUtil.dip2px(context, 8));
				linePagerIndicator.setColors(context.getResources().getColor(R.color.BlackColor));
				return linePagerIndicator;
			}
		};

		// The navigator reads the adapter when it is set, so the adapter must be fully built
		// first.
		commonNavigator.setAdapter(indicatorAdapter);

		commonNavigator.setLeftPadding(2);
		commonNavigator.setRightPadding(2);
		indicator.setNavigator(commonNavigator);
	}

	/**
	 * Fetches the profile for the given id. On success it updates the shared state, renders it and
	 * chains the contributor request. On failure it clears pageInfo, so the click handlers that
	 * need it do nothing.
	 */
	private void getUserInfoServer(int fuid) {
		// While a fetch is in flight, further calls return at once. Repeated resumes therefore do
		// not stack requests.
		if (isloading)
			return;
		isloading = true;
		String url = String.format(NetworkConstant.GET_PROFILE_INFO_URL_JAVA, fuid);
		HashMap<String, Object> params = new HashMap<>();
		RequestManager.sendJavaGetRequest(url, params).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int responseCode, String errorMsg, BaseResp response) {
				// Cleared before the result is checked, so both success and failure allow the next
				// fetch.
				isloading = false;
				if (responseCode == 0) {
					// The same UserPageInfo instance is reused across refreshes and updated in
					// place from the new base info.
					if (pageInfo == null)
						pageInfo = new UserPageInfo();
					UserBaseInfo userBaseInfo = (UserBaseInfo) response.data2Model(UserBaseInfo.class);
					pageInfo.updateByUserBaseInfo(userBaseInfo);
					// The cached relation is copied from the fresh data, so refresh() starts from
					// the server's value.
					relation = pageInfo.getRelation();
					updateUI(pageInfo);
					// The thumbnail URL is kept as the source for saveImage, not the full avatar.
					avatar_back = pageInfo.getThumbAvatar();
					// Other listeners receive the loaded pageInfo under the CARD_OTHER type.
					EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.CARD_OTHER, pageInfo));
					// Contributors are requested only after a successful profile load.
					getConsumList();
				} else {
					Utils.showToast(mContext, errorMsg);
					// Nulling pageInfo makes later follow, chat, navigation and avatar taps return
					// early until a fetch succeeds.
					pageInfo = null;
					emptyData();
				}
			}
		});
	}

	/**
	 * Called from mhandler with param[0] as the task action and param[1] as the result map; any
	 * extra parameter is ignored. It also clears isloading.
	 */
	public void refresh(Object... param) {
		isloading = false;
		int action = ((Integer) param[0]).intValue();
		HashMap<String, Object> result = (HashMap<String, Object>) param[1];
		if (result != null) {
			int statusCode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (action) {
				// The only action handled is the follow Task sent by follow(); all other actions
				// are ignored.
				case Task.TASK_CHANGE_RELATION:
					//关注，取消关注
					if ((statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE)
							|| -770 == statusCode) {
						// Both the OK code and -770 count as success here; any other status only
						// shows the server message.
						if (followRequestType == FOLLOW_REQUEST) {
							followRequestType = UNFOLLOW_REQUEST;
							// Follow: 1 becomes 3 and 0 becomes 2. Any other value is left
							// unchanged.
							if (relation == 1) {
								relation = 3;
							} else if (relation == 0) {
								relation = 2;
							}
							// pageInfo is updated so the button state and the next tap see the new
							// relation.
							pageInfo.setRelation(relation);
							updateRelation();
							Utils.showToast(mContext, R.string.affinity_focus_on);
						} else if (followRequestType == UNFOLLOW_REQUEST) {
							// Unfollow: 2 becomes 0 and 3 becomes 1, which reverses the follow
							// mapping above.
							followRequestType = FOLLOW_REQUEST;
							if (relation == 2) {
								relation = 0;
							} else if (relation == 3) {
								relation = 1;
							}
							pageInfo.setRelation(relation);
							updateRelation();
							Utils.showToast(mContext, R.string.affinity_unfocus_on);
						}
					} else {
						Utils.showToast(mContext, msg);
					}
					break;
				default:
			}
		}
	}

	/**
	 * Resets the header to a blank state after a failed fetch and asks both child pages to clear
	 * their own content.
	 */
	private void emptyData() {
		tv_card_other_name.setText("");
		tv_toolbar_title.setText("");
		tv_card_other_showId.setText("ID:");
		tv_card_other_shuoshuo.setText("");
		tv_card_other_follow_num.setText("");
		tv_card_other_fans_num.setText("");
		tv_card_other_send_diamond_num.setText("");
		rl_other_living_status.setVisibility(View.GONE);
		other_lottie_living.setVisibility(View.GONE);
		if (other_lottie_living.isAnimating())
			other_lottie_living.cancelAnimation();
		// Pages are matched by type, not by position, so the clearing still works if the tab order
		// changes.
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i) instanceof AchievementFragment) {
				((AchievementFragment) fragments.get(i)).emptyData();
			} else if (fragments.get(i) instanceof PhotoFragment) {
				((PhotoFragment) fragments.get(i)).emptyData();
			}
		}
	}

	/**
	 * Renders every header field from pageInfo and finishes with the follow button state.
	 */
	private void updateUI(UserPageInfo pageInfo) {
		tv_card_other_name.setText(pageInfo.getUsername());
		tv_toolbar_title.setText(pageInfo.getUsername());
		// For an avatar such as "abc@xyz", the part before the first "@" is kept and the style is
		// appended, giving "abc@!style_1000" when no style is configured. If the avatar starts
		// with "@", the first part is empty and the original string is loaded unchanged.
		if (pageInfo.getAvatar() != null && pageInfo.getAvatar().contains("@")) {
			String style = TextUtils.isEmpty(ResourceManager.getAvatarStyle()) ? "style_1000" : ResourceManager.getAvatarStyle();
			String avatar = pageInfo.getAvatar().split("@")[0];
			String url = avatar.length() > 0 ? avatar + "@!" + style : pageInfo.getAvatar();
			ImageLoadManager.loadImage(mContext, url, R.drawable.icon_login1, R.drawable.icon_login1, iv_bg_image);
		} else {
			ImageLoadManager.loadImage(mContext, pageInfo.getAvatar(), R.drawable.icon_login1, R.drawable.icon_login1, iv_bg_image);
		}

		// Only gender 1 shows the boy icon; every other value, including 0, shows the girl icon.
		if(pageInfo.getGender() == 1){
			iv_card_other_gender.setImageResource(R.drawable.icon_gender_boy);
		}else {
			iv_card_other_gender.setImageResource(R.drawable.icon_gender_girl);
		}

		// The ID line always keeps its "ID:" prefix, matching the blank state set in emptyData.
		tv_card_other_showId.setText("ID:" + pageInfo.getReferee_showid());
		tv_card_other_shuoshuo.setText(EmojiParser.getInstance().convetToEmoji(pageInfo.getIntro()));
		tv_card_other_follow_num.setText("" + pageInfo.getFollowings());
		tv_card_other_fans_num.setText("" + pageInfo.getFollowers());
		tv_card_other_send_diamond_num.setText("" + pageInfo.getSpendmoney());

		// An online anchor gets the playing live animation. An offline anchor gets the static
		// status row. A non-anchor gets neither, and any running animation is cancelled.
		if (pageInfo.getIs_anchor() == 1) {
			if (pageInfo.getOnline() == 1) {
				rl_other_living_status.setVisibility(View.GONE);
				other_lottie_living.setVisibility(View.VISIBLE);
				other_lottie_living.playAnimation();
			} else {
				rl_other_living_status.setVisibility(View.VISIBLE);
				other_lottie_living.setVisibility(View.GONE);
				if (other_lottie_living.isAnimating())
					other_lottie_living.cancelAnimation();
			}
		} else {
			rl_other_living_status.setVisibility(View.GONE);
			other_lottie_living.setVisibility(View.GONE);
			if (other_lottie_living.isAnimating())
				other_lottie_living.cancelAnimation();
		}

		// The follow button is drawn from pageInfo's relation, not from the relation field.
		updateRelationUI();
	}

	/**
	 * Maps the relation to the follow button: 0 shows follow, 1 follow back, 2 followed, and every
	 * other value falls into the mutual branch. Nothing happens while pageInfo is null.
	 */
	private void updateRelationUI(){
		if(pageInfo != null) {
			if (pageInfo.getRelation() == 0) {
				btn_other_follow.setBackgroundResource(R.drawable.icon_other_unfollow);
				tv_other_follow.setText("关注");
				tv_other_follow.setTextColor(Color.parseColor("#ffffff"));
				iv_other_follow.setImageResource(R.drawable.icon_other_quguanzhu);
			} else if (pageInfo.getRelation() == 1) {
				btn_other_follow.setBackgroundResource(R.drawable.icon_other_unfollow);
				tv_other_follow.setText("回关");
				tv_other_follow.setTextColor(Color.parseColor("#ffffff"));
				iv_other_follow.setImageResource(R.drawable.icon_other_quguanzhu);
			} else if (pageInfo.getRelation() == 2) {
				btn_other_follow.setBackgroundResource(R.drawable.icon_other_followed);
				tv_other_follow.setText("已关注");
				tv_other_follow.setTextColor(Color.parseColor("#444444"));
				iv_other_follow.setImageResource(R.drawable.icon_other_guanzhu);
			} else {
				// Codes 2 and 3 share the grey followed style; only the label differs.
				btn_other_follow.setBackgroundResource(R.drawable.icon_other_followed);
				tv_other_follow.setText("互粉");
				tv_other_follow.setTextColor(Color.parseColor("#444444"));
				iv_other_follow.setImageResource(R.drawable.icon_other_guanzhu);
			}
		}
	}

	/**
	 * 关注和取消关注后的界面更新
	 */
	private void updateRelation() {
		// Derives the next follow direction and the result code from relation. For example,
		// relation 2 gives followRequestType UNFOLLOW_REQUEST and followType 1.
		int followType;
		if (relation == 2 || relation == 3) {
			followRequestType = UNFOLLOW_REQUEST;
			followType = 1;// 1 : 关注
		} else {
			followRequestType = FOLLOW_REQUEST;
			followType = 2;// 2 : 取消关注
		}
		// The result carries the new follow state and the user id back to whatever opened the host
		// activity. It is replaced after every follow change.
		Intent intent = new Intent();
		intent.putExtra("followType", followType);
		intent.putExtra("id", fuid);
		baseActivity.setResult(Activity.RESULT_OK, intent);
		updateRelationUI();
	}
	
	/**
	 * Requests the fan contribution ranking for fuid. The parsed map is handed to handleRequest on
	 * completion.
	 */
	private void getConsumList(){
		String url = EnBaseHttpRequest.getUrlWithPath(
				String.format(NetworkConstant.GET_FANS_CONTRIBUTION, fuid), 1);
		GetFansConsumParser consumParser = new GetFansConsumParser();
		final EnBaseHttpRequest request = new EnBaseHttpRequest(url, new EnBaseHttpParams(),
				consumParser, mContext);
		request.startGetRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object result) {
				handleRequest(result);
			}
		});
	}

	/**
	 * Only an OK status is used; a null map or any other status leaves the contributor avatars as
	 * they were.
	 */
	protected void handleRequest(Object result) {
		HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
		if (resultMap != null) {
			int status = (Integer) resultMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				ArrayList<FansConsumInfo> fansRanks = (ArrayList<FansConsumInfo>) resultMap
						.get("fansRanks");
				// hiddenRank is taken from the result and later passed to ContributionActivity.
				String hiddenRank = (String) resultMap.get("hiddenRank");
				updateContribution(fansRanks,hiddenRank);
			}
		}
	}

	/**
	 * Resets all three slots to their default avatars first, then overlays up to three ranked
	 * avatars. With only one entry, the second and third slots keep their defaults.
	 */
	private void updateContribution(ArrayList<FansConsumInfo> fansRanks, String _hiddenRank) {
		hiddenRank = _hiddenRank;
		ImageLoadManager.loadImageCircle(mContext, R.drawable.icon_contribute_first_default_avatar, iv_contribute_first);
		ImageLoadManager.loadImageCircle(mContext, R.drawable.icon_contribute_second_default_avatar, iv_contribute_second);
		ImageLoadManager.loadImageCircle(mContext, R.drawable.icon_contribute_third_default_avatar, iv_contribute_third);
		// Each slot checks both the list size and a null entry, so short lists and null entries
		// never throw.
		if (fansRanks != null) {
			if (fansRanks.size() > 0) {
				if (fansRanks.get(0) != null) {
					ImageLoadManager.loadImageCircle(mContext, fansRanks.get(0).getAvatar(), iv_contribute_first);
				}
			}
			if (fansRanks.size() > 1) {
				if ((fansRanks.get(1) != null)) {
					ImageLoadManager.loadImageCircle(mContext, fansRanks.get(1).getAvatar(), iv_contribute_second);
				}
			}
			if (fansRanks.size() > 2) {
				if (fansRanks.get(2) != null) {
					ImageLoadManager.loadImageCircle(mContext, fansRanks.get(2).getAvatar(), iv_contribute_third);
				}
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Closes the whole host activity, not just this fragment.
			case R.id.iv_toolbar_back:
				baseActivity.finish();
				break;

			case R.id.other_lottie_living:
			case R.id.rl_other_living_status:
				if (pageInfo != null) {
					// The toast and the break skip opening the room; the profile must be loaded
					// before this check runs.
					if (pushOrPull) {
						Utils.showToast("直播期间不能跳转房间哦");
						break;
					}
					AudioShowActivityUtil.startPull(getActivity(), pageInfo.getRoomid(),pageInfo.getBigAvatar());
				}
				break;

			case R.id.btn_other_chat:
				// Chat and send open the same chat screen for this user and differ only in the
				// final mode argument, 1 or 2.
				if (pageInfo != null){
					SJChatManager.toSJChatActivity(baseActivity, pageInfo.getUid(), pageInfo.getAvatar(), pageInfo.getUsername(), pageInfo.getGender(), 1);
				}
				break;

			case R.id.btn_other_send:
				if (pageInfo != null){
					SJChatManager.toSJChatActivity(baseActivity, pageInfo.getUid(), pageInfo.getAvatar(), pageInfo.getUsername(), pageInfo.getGender(), 2);
				}
				break;

			// Codes 0 and 1 follow at once; 2 and 3 show the unfollow popup. Any other value does
			// nothing.
			case R.id.btn_other_follow:
				if (pageInfo == null) {
					return;
				}
				// 未关注时直接关注，已关注时弹出取消关注
				if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
					follow(FOLLOW_REQUEST);
				} else if (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3) {
					showFollowPopupWindow();
				}
				break;

			// Remarks can only be set while the viewer follows this user (relation 2 or 3).
			// Otherwise a hint toast is shown.
			case R.id.tvSetRemark:
				if (pageInfo != null && mActivity != null) {
					if (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3) {
						SetRemarkDialog dialog = new SetRemarkDialog(requireActivity(),
								"Me",
								"Profile",
								pageInfo.getUid(),
								pageInfo.getUsername(),
								(success, errorMessage, remarkName) -> {
									if (success) {
										// A successful remark replaces the shown username and
										// re-renders the header through refreshNickname.
										refreshNickname(remarkName);
									} else {
										Utils.showToast(TextUtils.isEmpty(errorMessage) ? "修改备注名失败" : errorMessage);
									}
								});
						dialog.show();
					} else {
						Utils.showToast("关注后才能给Ta设置备注名哦~");
					}
				}
				break;

			// Opens the bottom sheet for saving the avatar; its two buttons also come back to this
			// method.
			case R.id.iv_bg_image:
				if (pageInfo == null)
					return;
				createDialogForAvatar();
				break;

			// The count and its label open the same list, keyed by fuid.
			case R.id.tv_card_other_follow_num:
			case R.id.tv_card_other_follow_text:
				if (pageInfo == null)
					return;
				Intent intentFollow = new Intent(mContext, MyFollowActivity.class);
				intentFollow.putExtra("id", fuid);
				startActivity(intentFollow);
				break;

			case R.id.tv_card_other_fans_num:
			case R.id.tv_card_other_fans_text:
				if (pageInfo == null)
					return;
				Intent intentFans = new Intent(mContext, MyFansActivity.class);
				intentFans.putExtra("id", fuid);
				startActivity(intentFans);
				break;

			// The hiddenRank from the last ranking load travels with the id; it is null if the
			// ranking never loaded.
			case R.id.rl_other_contribute:
				if (pageInfo == null)
					return;
				Intent intentContribute = new Intent();
				intentContribute.setClass(mContext, ContributionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", fuid);
				bundle.putString("hiddenRank", hiddenRank);
				bundle.putInt("type", 0);
				intentContribute.putExtras(bundle);
				startActivity(intentContribute);
				break;

			// Comes from the popup built in showFollowPopupWindow; the unfollow is sent before the
			// popup is dismissed and released.
			case R.id.tv_cancel_focus_on:
				if (pageInfo != null) {
					if (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3) {
						follow(UNFOLLOW_REQUEST);
						mDancerPopupWindow.dismiss();
						mDancerPopupWindow = null;
					}
				}
				break;

			// Copies the shown ID number, without the "ID:" prefix.
			case R.id.tv_card_other_copyId:
				if (pageInfo != null){
					copyText("" + pageInfo.getReferee_showid());
				}
				break;

			// Uses the dialog created by createDialogForAvatar, which is the only place these
			// buttons are inflated.
			case R.id.tv_other_avatar_cancel:
				dialog.dismiss();
				break;

			case R.id.tv_other_avatar_save:
				// The permission request starts before the dialog closes; the save itself runs
				// only after permission is granted.
				requestPermissionsImage();
				dialog.dismiss();
				break;

		}
	}
	/**
	 * Empty names are ignored. Otherwise the username in pageInfo is replaced and the whole header
	 * is redrawn, including the toolbar title.
	 */
	private void refreshNickname(String remarkName) {
		if (pageInfo != null && !TextUtils.isEmpty(remarkName)) {
			pageInfo.setUsername(remarkName);
			updateUI(pageInfo);
		}
	}
	/**
	 * 保存头像
	 */
	@SuppressLint("InflateParams")
	private void createDialogForAvatar() {
		// A new dialog is created on every tap and stored in dialog for the cancel and save
		// handlers.
		dialog = new MyDialog();
		View view = View.inflate(baseActivity,R.layout.dialog_other_avatar, null);
		TextView tv_other_avatar_save = view.findViewById(R.id.tv_other_avatar_save);
		TextView tv_other_avatar_cancel = view.findViewById(R.id.tv_other_avatar_cancel);
		// Both buttons route back to onClick through this fragment.
		tv_other_avatar_cancel.setOnClickListener(this);
		tv_other_avatar_save.setOnClickListener(this);
		// Shown full width, pinned to the bottom, with the given animation style.
		dialog.showCustomDialog(baseActivity,view,1f, Gravity.BOTTOM,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,R.style.animationStyle);
	}

	/**
	 * The helper is created lazily and reused. saveImage runs only after the storage permission is
	 * granted; a refusal does nothing.
	 */
	private void requestPermissionsImage() {
		if (permissionHelper == null)
			permissionHelper = new PermissionHelper(baseActivity);
		permissionHelper
				.requestPermissionsInFragment(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						new PermissionInterface() {
							@Override
							public void requestPermissionsSuccess() {
								saveImage();

							}

							@Override
							public void requestPermissionsFail(String message) {
							}
						});
	}

	/**
	 * 保存头像
	 */
	private void saveImage() {
		// The download and file writes run on a separate thread because getHttpBitmap opens a
		// network stream.
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveImageToGallery(avatar_back);
			}
		}).start();
		// The toast is shown right away, before the background download finishes.
		Utils.showToast(mContext, R.string.save_guest_pic);
	}

	/**
	 * Downloads the image, writes it as a JPEG named by the current millisecond time into a fixed
	 * subfolder of Utils.getExtraDir(), then registers the file with MediaStore so it appears in
	 * the gallery.
	 */
	private void saveImageToGallery(String old_image) {
		File bo = new File(Utils.getExtraDir(), "Boohee");
		if (!bo.exists()) {
			bo.mkdir();
		}

		// A failed download returns null, and then nothing is written.
		Bitmap image = getHttpBitmap(old_image);
		if (image == null) {
			return;
		}
		final String fname = System.currentTimeMillis() + ".jpg";
		File file = new File(bo, fname);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 keeps the maximum JPEG quality.
			image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// insertImage reads the saved file and adds a copy to the system image store under
			// fname.
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(),
					fname, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据图片URL返回图片的Bitmap,若出错则返回null
	 */
	private Bitmap getHttpBitmap(String url) {
		// Opens the URL stream and decodes it into a Bitmap. Malformed URLs and I/O failures are
		// caught and leave the result null.
		URL Url;
		Bitmap bitmap = null;
		try {
			Url = new URL(url);
			InputStream inStream = Url.openStream();
			bitmap = BitmapFactory.decodeStream(inStream);
			inStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * Measures the popup to get its height, then places it above the follow button, anchored to
	 * the end edge.
	 */
	private void showFollowPopupWindow() {
		View view = View.inflate(mContext, R.layout.cancel_focus_on, null);
		TextView tv_cancel_focus_on = view.findViewById(R.id.tv_cancel_focus_on);
		tv_cancel_focus_on.setOnClickListener(this);
		// Measuring with unspecified specs gives the height needed for the y offset before the
		// popup is shown.
		view.measure(0,0);
		int height = view.getMeasuredHeight();
		mDancerPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The empty background, together with setFocusable(true), lets the popup close on an
		// outside touch.
		mDancerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		btn_other_follow.getLocationInWindow(location);
		btn_other_follow.measure(0, 0);
		mDancerPopupWindow.setClippingEnabled(true);
		mDancerPopupWindow.setFocusable(true);
		mDancerPopupWindow.setAnimationStyle(R.style.dancer_popwindow_anim_style);
		// y is the button's top in the window minus the popup height plus 3dp, so the popup sits
		// just above the button and overlaps it slightly.
		mDancerPopupWindow.showAtLocation(btn_other_follow,Gravity.TOP|Gravity.END, 0, location[1] - height + DensityUtil.dip2px(mContext, 3));
	}

	/**
	 * 关注用户
	 */
	private void follow(int followFlag) {
		// Stored before sending so that refresh() can tell a follow from an unfollow when the
		// result arrives.
		followRequestType = followFlag;
		HashMap<Object, Object> followParams = new HashMap<Object, Object>();
		followParams.put("fuid", pageInfo.getUid());//被关注者Id
		followParams.put("type", followFlag);
		// The action number here must match the case handled in refresh().
		Task follow = new Task(Task.TASK_CHANGE_RELATION, followParams);
		// The host activity runs the task and delivers its result to mhandler.
		baseActivity.addTask(follow, mContext, mhandler);
	}

	/**
	 * Receives Task results on the main thread and hands what, obj and arg1 to refresh().
	 */
	@SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mhandler == null)
				return;
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	@Override
	public void updateMsgNum() {

	}

	/**
	 * EventBus delivers this on the main thread; only SHOW_CLOTH events with a non-null object are
	 * handled.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(MessageEvent messageEvent) {
		if (messageEvent == null)
			return;
		if (messageEvent.getType() == MessageEvent.Type.SHOW_CLOTH && messageEvent.getObject() != null)
			showUserCloth((String) messageEvent.getObject());

	}

	/**
	 * Puts the text on the system clipboard as plain text, then shows a top toast.
	 */
	private void copyText(String text){
		ClipboardManager cm = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("text", text);
		cm.setPrimaryClip(mClipData);
		Utils.onClickTopToast("已复制ID");
	}
	/**
	 * An empty string or the literal text "null" hides the outfit row and stops its light
	 * animation. Otherwise the row is shown, the animation started and the image loaded.
	 */
	public void showUserCloth(String url) {
		if (!TextUtils.isEmpty(url) && !url.equals("null")) {
			// iv_cloth_light's drawable must be an AnimationDrawable, or this cast throws.
			animationDrawable = (AnimationDrawable) iv_cloth_light.getDrawable();
			rl_cloth.setVisibility(View.VISIBLE);
			startClothLightAnimation();
			ImageLoadManager.loadImage(url,iv_user_cloth);
		} else {
			rl_cloth.setVisibility(View.GONE);
			stopClothLightAnimation();
			animationDrawable = null;
		}
	}

	/**
	 * 开始秀服动画
	 */
	private void startClothLightAnimation() {
		// Starting is skipped when the animation is missing or already running.
		if (animationDrawable != null && !animationDrawable.isRunning())
			animationDrawable.start();
	}

	/**
	 * 停止秀服动画
	 */
	public void stopClothLightAnimation() {
		// Safe to call when no outfit was ever shown, because animationDrawable is then null.
		if (animationDrawable != null && animationDrawable.isRunning())
			animationDrawable.stop();
	}

	// 获取房间礼物消费额度
	private void getRoomGiftConsumptionAmount() {
		// Only an empty map is passed to the request below; params is not sent.
		HashMap<String, Object> params = new HashMap<>();
		params.put("type", 1);
		// fuid is used as the room id in the path.
		String url = String.format("/v2/yrooms/%d/rvg/money",fuid);
		RequestManager.sendJavaGetRequest(url, new HashMap<String, Object>(), this).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int responseCode, String errorMsg, BaseResp response) {
				if (responseCode == 0){
					// The amount arrives as a string under "str" and is parsed as an int.
					int money = Integer.parseInt(response.getJsonString("str"));
					// RectifyRuleUtils decides, from the user id and the amount, whether the
					// contribution row is shown.
					if (RectifyRuleUtils.isFanListShow(fuid, money)) {
						rl_other_contribute.setVisibility(View.VISIBLE);
					} else {
						rl_other_contribute.setVisibility(View.GONE);
					}
					updateHeaderLayout(); // 贡献榜显隐变化后重新计算头部高度
				}
			}
		});
	}

	/**
	 * These three callbacks only forward pager events to the tab indicator.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		indicator.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		indicator.onPageScrollStateChanged(state);

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Unregistering stops EventBus from calling handleMessage on a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
}
