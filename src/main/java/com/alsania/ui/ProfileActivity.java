/*
 * Shows a user's profile and, when the profile belongs to the logged-in user, lets each field and
 * the avatar be edited. onCreate queues a profile fetch; the reply reaches refresh, which stores
 * the UserPageInfo and calls init to fill the views. Edits go through EditActivity,
 * ProfileSelectActivity, a hobby dialog, a gender dialog, or album/camera crop. Each result is
 * staged in cacheUserInfo and sent by updateProfile or changeProfile; refresh then copies it into
 * the views and userInfo. The isloading flag lets only one request run at a time, and flag gates
 * every edit path.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.adapter.HobbyAdapter;
import com.alsania.crop.ICropCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.TaskInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.EmojiParser;
import com.alsania.utils.FileUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;
import com.alsania.view.ProfileGenderDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileActivity extends BaseActivity {
	/**
	 * Message codes for mHandler: the first shows the edit arrows and the avatar button, the
	 * second hides them.
	 */
	private static final int SHOW_EDIT_INFO_MESSAGE_TYPE = 1;
	private static final int SHOW_SHOW_INFO_MESSAGE_TYPE = 2;

	/**
	 * Login data read from shared preferences in onCreate; its user id is compared with the
	 * profile's uid to decide whether editing is allowed.
	 */
	private LoginResultInfo resultInfo;

	private RelativeLayout rl_item_nickname, rl_item_city, ll__item_shuoshuo,
	ll_item_gender, rl_item_marry, rl_item_hight, rl_item_weight,
	rl_item_sanwei, rl_item_blood, rl_item_job, rl_item_company,
	rl_item_money, rl_item_school;
	ImageView iv_user_avator;
	TextView tv_user_nickname;
	Button btn_profile_change_auth_avatar;
	private LinearLayout rl_item_hobby;
	private TextView tv_item_nickname, tv_item_city,
			tv_item_shuoshuo, tv_item_marry, tv_item_hight, tv_item_weight,
			tv_item_sanwei, tv_item_blood, tv_item_hobby, tv_item_job,
			tv_item_company, tv_item_money, tv_item_school;
	private ImageView tv_item_showself_id;
	private ImageView iv_item_nickname, iv_item_city, iv_item_shuoshuo,
			iv_item_marry, iv_item_hight, iv_item_weight, iv_item_sanwei,
			iv_item_blood, iv_item_hobby, iv_item_job, iv_item_company,
			iv_item_money, iv_item_school;
	private ImageView iv_profile_item_showself_id;
	ImageLoader imageLoader;
	private String nickname, avatarurl, star, intro, v_url;
	private int age, gender;

	private Button btn_back;

	private Dialog dialog;
	private ProflieClickListener clickListener;
	private FoxMessageDao dao;
	// 头像
	private File headBitmapFile;
	/**
	 * True only after init finds that the profile is the logged-in user's own. It gates every edit
	 * click, changeProfile, updateProfile and the result that finish returns.
	 */
	private boolean flag = false;
	private Bundle bundle;
	/**
	 * Profile uid taken from the launching intent's extras and sent as "fuid" in the fetch.
	 */
	private int id = 0;
	private UserPageInfo userInfo;
	private int sw;
	TextView tv_title;
	/**
	 * init posts one of the two message codes here, so the arrows change visibility only after
	 * init has returned and every view field is assigned. Code 1 makes them VISIBLE and code 2
	 * makes them GONE.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_EDIT_INFO_MESSAGE_TYPE:// 编辑
				iv_item_nickname.setVisibility(View.VISIBLE);
				iv_item_city.setVisibility(View.VISIBLE);
				iv_item_shuoshuo.setVisibility(View.VISIBLE);
				iv_item_marry.setVisibility(View.VISIBLE);
				iv_item_hight.setVisibility(View.VISIBLE);
				iv_item_weight.setVisibility(View.VISIBLE);
				iv_item_sanwei.setVisibility(View.VISIBLE);
				iv_item_blood.setVisibility(View.VISIBLE);
				iv_item_hobby.setVisibility(View.VISIBLE);
				iv_item_job.setVisibility(View.VISIBLE);
				iv_item_company.setVisibility(View.VISIBLE);
				iv_item_money.setVisibility(View.VISIBLE);
				iv_item_school.setVisibility(View.VISIBLE);
				btn_profile_change_auth_avatar.setVisibility(View.VISIBLE);
				iv_profile_item_showself_id.setVisibility(View.VISIBLE);
				break;

			case SHOW_SHOW_INFO_MESSAGE_TYPE:// 显示
				iv_item_nickname.setVisibility(View.GONE);
				iv_item_city.setVisibility(View.GONE);
				iv_item_shuoshuo.setVisibility(View.GONE);
				iv_item_marry.setVisibility(View.GONE);
				iv_item_hight.setVisibility(View.GONE);
				iv_item_weight.setVisibility(View.GONE);
				iv_item_sanwei.setVisibility(View.GONE);
				iv_item_blood.setVisibility(View.GONE);
				iv_item_hobby.setVisibility(View.GONE);
				iv_item_job.setVisibility(View.GONE);
				iv_item_company.setVisibility(View.GONE);
				iv_item_money.setVisibility(View.GONE);
				iv_item_school.setVisibility(View.GONE);
				btn_profile_change_auth_avatar.setVisibility(View.GONE);
				iv_profile_item_showself_id.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Every avatar image that arrives is passed through Utils.roundAndScale before display. A
	 * failed load leaves the view unchanged.
	 */
	private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			iv_user_avator
					.setImageBitmap(Utils.roundAndScale(response.getBitmap(),
							0));
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	};
	/**
	 * Set before any task is queued and cleared at the top of refresh, so a second request started
	 * before the reply comes back is ignored.
	 */
	private boolean isloading;
	/**
	 * Shows which single field the pending update touches; updateUI switches on it after the
	 * server accepts the change. The value 100 means no edit has been made yet, and updateUI does
	 * nothing for it.
	 */
	private int currentModifyType = 100;
	/**
	 * Holds the edited values until the server confirms them. It is created in init and set to
	 * null in finish, which is why updateUI checks it for null.
	 */
	private UserPageInfo cacheUserInfo;
	private MyDialog genderDialog;
	private PermissionHelper permissionHelper;
	/**
	 * VIP level from the profile response; 0 means no VIP badge is added to the medal row.
	 */
	private int vip_status = 0;

	/**
	 * The intent must carry extras holding "id" and, optionally, "v_url"; without extras,
	 * bundle.getInt would be called on null. The views are not built here: init runs only after
	 * the fetch answers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_tab);
		clickListener = new ProflieClickListener();
		resultInfo = SharePrenceUtil.getLonginInfo(this);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		bundle = getIntent().getExtras();
		id = bundle.getInt("id");
		v_url = bundle.getString("v_url");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sw = dm.widthPixels;

		getUserInfoServer(id);
	}

	/**
	 * 通过网络获取数据
	 */
	private void getUserInfoServer(int uid) {
		// Does nothing while another request is in flight, so repeated calls cannot queue
		// duplicate fetches.
		if (!isloading) {
			isloading = true;
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("fuid", uid);
			params.put("type", 2);
			// This activity is passed as the callback target, so the answer comes back through
			// refresh with id 1004.
			addTask(new Task(Task.TASK_GET_PROFILE, params), this);
		}
	}

	/**
	 * Requires userInfo to be set; refresh calls this only after task 1004 succeeds. Each row gets
	 * its value, a hidden edit arrow and the shared click listener. The closing uid check then
	 * decides edit mode.
	 */
	@Override
	public void init() {
		cacheUserInfo = new UserPageInfo();
		dao = FoxMessageDao.getInstance();
		avatarurl = userInfo.getAvatar();
		// age is derived from the birthday. Both changeProfile and updateProfile refuse to run
		// when it is below 12.
		age = Utils.getAge(userInfo.getBirthday());
		tv_title = (TextView) findViewById(R.id.tv_nav_title);
		tv_title.setText(getString(R.string.profile));
		btn_back = (Button) findViewById(R.id.btn_nav_left);
		btn_back.setOnClickListener(clickListener);
		iv_user_avator = (ImageView) findViewById(R.id.iv_profile_user_avator);
		imageLoader.displayImage(avatarurl, iv_user_avator, imageListener);
		tv_user_nickname = (TextView) findViewById(R.id.tv_profile_user_nickname);
		tv_user_nickname.setSelected(true);
		nickname = userInfo.getUsername();
		tv_user_nickname.setText(nickname);
		// In spite of its name, this only sets the gender background on the age badge.
		updateAgeAndStar();
		List<String> medals = handleUserVIPAndMedals(userInfo);
		LinearLayout parent = (LinearLayout) findViewById(R.id.ll_profile_user_medals);
		// The medal row is cleared first so that a repeated init does not stack duplicate icons.
		parent.removeAllViews();
		if (medals != null && medals.size() > 0) {
			// Each medal becomes a 20dp square ImageView whose picture loads from its URL.
			int px=		DensityUtil.dip2px(getBaseContext(), 20);
			for (int i = 0; i < medals.size(); i++) {
				ImageView iv = new ImageView(getBaseContext());
				parent.addView(iv,px,px);

				imageLoader.displayImage(medals.get(i), iv);
			}
			parent.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the row keeps its space even when it has no medals.
			parent.setVisibility(View.INVISIBLE);

		}
		btn_profile_change_auth_avatar = (Button) findViewById(R.id.btn_profile_change_auth_avatar);
		btn_profile_change_auth_avatar.setVisibility(View.GONE);
		rl_item_nickname = (RelativeLayout) findViewById(R.id.rl_profile_item_nickname);
		tv_item_nickname = (TextView) findViewById(R.id.tv_profile_item_nickname);
		tv_item_nickname.setText(userInfo.getUsername());
		iv_item_nickname = (ImageView) findViewById(R.id.iv_profile_item_nickname);
		iv_item_nickname.setVisibility(View.GONE);
		rl_item_nickname.setOnClickListener(clickListener);
		rl_item_city = (RelativeLayout) findViewById(R.id.rl_profile_item_city);
		tv_item_city = (TextView) findViewById(R.id.tv_profile_item_city);
		String city = Utils.parseLocation(userInfo.getLocation());
		// parseLocation returns null when it cannot map the code, and the server's full location
		// string is shown instead.
		if (city == null) {
			tv_item_city.setText(userInfo.getLocation_full_str());
		} else {
			tv_item_city.setText(city);
		}
		iv_item_city = (ImageView) findViewById(R.id.iv_profile_item_city);
		iv_item_city.setVisibility(View.GONE);
		rl_item_city.setOnClickListener(clickListener);

		ll__item_shuoshuo = (RelativeLayout) findViewById(R.id.ll_profile_item_shuoshuo);
		tv_item_shuoshuo = (TextView) findViewById(R.id.tv_profile_item_shuoshuo);
		intro = userInfo.getIntro();
		tv_item_shuoshuo.setText(EmojiParser.getInstance().convetToEmoji(intro));
		iv_item_shuoshuo = (ImageView) findViewById(R.id.iv_profile_item_shuoshuo);
		iv_item_shuoshuo.setVisibility(View.GONE);
		ll__item_shuoshuo.setOnClickListener(clickListener);
		ll_item_gender = (RelativeLayout) findViewById(R.id.rl_profile_item_showself_id);
		ll_item_gender.setOnClickListener(clickListener);
		tv_item_showself_id = (ImageView) findViewById(R.id.tv_profile_item_showself_id);
		// Gender 2 picks the female drawable; any other value, including 0, falls back to male.
		if (userInfo.getGender() == 2) {
			tv_item_showself_id.setBackgroundResource(R.drawable.female_age);
		} else {
			tv_item_showself_id.setBackgroundResource(R.drawable.male_age);
		}
		iv_profile_item_showself_id = (ImageView) findViewById(R.id.iv_profile_item_showself_id);
		// Starts INVISIBLE, but the handler message sent at the end of init replaces this with
		// VISIBLE or GONE.
		iv_profile_item_showself_id.setVisibility(View.INVISIBLE);

		rl_item_marry = (RelativeLayout) findViewById(R.id.rl_profile_item_marry);
		tv_item_marry = (TextView) findViewById(R.id.tv_profile_item_marry);
		tv_item_marry.setText(userInfo.getAffectivestatus());
		iv_item_marry = (ImageView) findViewById(R.id.iv_profile_item_marry);
		iv_item_marry.setVisibility(View.GONE);
		rl_item_marry.setOnClickListener(clickListener);
		rl_item_hight = (RelativeLayout) findViewById(R.id.rl_profile_item_hight);
		tv_item_hight = (TextView) findViewById(R.id.tv_profile_hight);
		// A height of 0 is shown as an empty field rather than "0cm"; weight below follows the
		// same rule with "kg".
		if (userInfo.getHeight() == 0) {
			tv_item_hight.setText("");
		} else {
			tv_item_hight.setText(userInfo.getHeight() + "cm");
		}
		iv_item_hight = (ImageView) findViewById(R.id.iv_profile_item_hight);
		iv_item_hight.setVisibility(View.GONE);
		rl_item_hight.setOnClickListener(clickListener);
		rl_item_weight = (RelativeLayout) findViewById(R.id.rl_profile_item_weight);
		tv_item_weight = (TextView) findViewById(R.id.tv_profile_item_weight);
		if (userInfo.getWeight() == 0) {
			tv_item_weight.setText("");
		} else {
			tv_item_weight.setText(userInfo.getWeight() + "kg");
		}
		iv_item_weight = (ImageView) findViewById(R.id.iv_profile_item_weight);
		iv_item_weight.setVisibility(View.GONE);
		rl_item_weight.setOnClickListener(clickListener);
		rl_item_sanwei = (RelativeLayout) findViewById(R.id.rl_profile_item_sanwei);
		tv_item_sanwei = (TextView) findViewById(R.id.tv_profile_item_sanwei);
		tv_item_sanwei.setText(userInfo.getMeasurements());
		iv_item_sanwei = (ImageView) findViewById(R.id.iv_profile_item_sanwei);
		iv_item_sanwei.setVisibility(View.GONE);
		rl_item_sanwei.setOnClickListener(clickListener);
		rl_item_blood = (RelativeLayout) findViewById(R.id.rl_profile_item_blood);
		tv_item_blood = (TextView) findViewById(R.id.tv_profile_item_blood);
		tv_item_blood.setText(userInfo.getBloodtype());
		iv_item_blood = (ImageView) findViewById(R.id.iv_profile_item_blood);
		iv_item_blood.setVisibility(View.GONE);
		rl_item_blood.setOnClickListener(clickListener);
		rl_item_hobby = (LinearLayout) findViewById(R.id.rl_profile_item_hobby);
		tv_item_hobby = (TextView) findViewById(R.id.tv_profile_item_hobby);
		tv_item_hobby.setText(userInfo.getInterest());
		iv_item_hobby = (ImageView) findViewById(R.id.iv_profile_item_hobby);
		iv_item_hobby.setVisibility(View.GONE);
		rl_item_hobby.setOnClickListener(clickListener);
		rl_item_job = (RelativeLayout) findViewById(R.id.rl_profile_item_job);
		tv_item_job = (TextView) findViewById(R.id.tv_profile_item_job);
		tv_item_job.setText(userInfo.getOccupation());
		iv_item_job = (ImageView) findViewById(R.id.iv_profile_item_job);
		iv_item_job.setVisibility(View.GONE);
		rl_item_job.setOnClickListener(clickListener);
		rl_item_company = (RelativeLayout) findViewById(R.id.rl_profile_item_company);
		tv_item_company = (TextView) findViewById(R.id.tv_profile_item_company);
		tv_item_company.setText(userInfo.getCompany());
		iv_item_company = (ImageView) findViewById(R.id.iv_profile_item_company);
		iv_item_company.setVisibility(View.GONE);
		rl_item_company.setOnClickListener(clickListener);
		rl_item_money = (RelativeLayout) findViewById(R.id.rl_profile_item_money);
		tv_item_money = (TextView) findViewById(R.id.tv_profile_item_money);
		tv_item_money.setText(userInfo.getSalary());
		iv_item_money = (ImageView) findViewById(R.id.iv_profile_item_money);
		iv_item_money.setVisibility(View.GONE);
		rl_item_money.setOnClickListener(clickListener);
		rl_item_school = (RelativeLayout) findViewById(R.id.rl_profile_item_school);
		tv_item_school = (TextView) findViewById(R.id.tv_profile_item_school);
		tv_item_school.setText(userInfo.getSchool());
		iv_item_school = (ImageView) findViewById(R.id.iv_profile_item_school);
		iv_item_school.setVisibility(View.GONE);
		rl_item_school.setOnClickListener(clickListener);
		// Only the owner gets a listener on the avatar button. For other users the button stays
		// GONE and the row clicks fall through the flag checks.
		if (resultInfo.getUserId() == userInfo.getUid()) {
			flag = true;
			btn_profile_change_auth_avatar.setOnClickListener(clickListener);
			mHandler.sendEmptyMessage(SHOW_EDIT_INFO_MESSAGE_TYPE);
		} else {
			flag = false;
			mHandler.sendEmptyMessage(SHOW_SHOW_INFO_MESSAGE_TYPE);
		}

	}

	/**
	 * Shows the age/sex badge with a background that depends on gender; no text is set here.
	 */
	private void updateAgeAndStar() {
		Button iv_user_age = (Button) findViewById(R.id.btn_profile_user_age_sex);
		iv_user_age.setVisibility(View.VISIBLE);
		if (userInfo.getGender() == 2) {
			iv_user_age.setBackgroundResource(R.drawable.female_age);
		} else {
			iv_user_age.setBackgroundResource(R.drawable.male_age);
		}
	}

	/**
	 * Builds the medal URL list in display order. At most one status badge comes first:
	 * isRedPerson 103 or 104 takes precedence over approve == 1, which adds v_url. Next comes the
	 * VIP icon when vip_status is nonzero, then every small medal. Example: isRedPerson 104,
	 * approve 1, vip_status 3 and two small medals gives four URLs, and v_url is skipped. dao must
	 * already be assigned, which init does before calling this.
	 */
	private List<String> handleUserVIPAndMedals(UserPageInfo userPageInfo) {
		List<String> medals = new ArrayList<>();//网络图片
		if (userPageInfo.getIsRedPerson() == 103) {
			medals.add(dao.privilegePrompt(130, 0, 0, "103"));
		} else if (userPageInfo.getIsRedPerson() == 104) {
			medals.add(dao.privilegePrompt(130, 0, 0, "104"));
		} else if (userPageInfo.getApprove() == 1) {
			medals.add(v_url);
		}
		if (vip_status != 0) {
			medals.add(dao.getVipInfo(vip_status, 0));
		}

		if (userPageInfo.getSmall_medals() != null
				&& userPageInfo.getSmall_medals().size() > 0) { 
			medals.addAll(userPageInfo.getSmall_medals());//其他勋章
		}
		return medals;
	}

	/**
	 * One listener serves the row clicks, the nav button, the avatar chooser's buttons and the
	 * gender dialog's buttons. Each row opens an editor whose request code picks the matching
	 * branch in onActivityResult.
	 */
	private class ProflieClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// This local id shadows the field of the same name, which holds the profile uid.
			int id = v.getId();
			switch (id) {
			case R.id.btn_nav_left:
				finish();
				break;
			case R.id.rl_profile_item_nickname:// 昵称
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, EditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.nickname));
					bundle.putString("context", userInfo.getUsername());

					// "editnum" is passed to EditActivity with each text edit: 20 here and for
					// job, company and school, 50 for the signature.
					bundle.putInt("editnum", 20);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
				break;

			case R.id.rl_profile_item_city:// 地区
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title",
							getString(R.string.shengzhixiashi));
					intent.putExtras(bundle);
					startActivityForResult(intent, 13);
				}
				break;
			case R.id.ll_profile_item_shuoshuo:// 说说
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, EditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title",
							getString(R.string.mine_signature));
					bundle.putString("context", userInfo.getIntro());
					bundle.putInt("editnum", 50);
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				}
				break;
			case R.id.rl_profile_item_showself_id:// 性别
				if (flag) {
					// When getIsGender() reports 1, the gender has already been changed once. The
					// toast says it can be changed only once, and return leaves onClick without
					// opening the dialog.
					if(userInfo.getIsGender() == 1) {
						Utils.showToast(ProfileActivity.this, "性别只能修改一次");
						return;
					}
					createGenderDailog();

				}
				break;
			case R.id.rl_profile_item_marry:// 情感
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.marry_status));
					intent.putExtras(bundle);
					startActivityForResult(intent, 7);
				}
				break;
			case R.id.rl_profile_item_hight:// 身高
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.stature));
					intent.putExtras(bundle);
					startActivityForResult(intent, 8);
				}
				break;
			case R.id.rl_profile_item_weight:// 体重
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.weight));
					intent.putExtras(bundle);
					startActivityForResult(intent, 9);
				}
				break;
			case R.id.rl_profile_item_sanwei:// 三围
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.xiongwei));
					intent.putExtras(bundle);
					startActivityForResult(intent, 12);
				}
				break;
			case R.id.rl_profile_item_blood:// 血型
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.blood));
					intent.putExtras(bundle);
					startActivityForResult(intent, 10);
				}
				break;
			case R.id.rl_profile_item_job:// 工作
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, EditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.profession));
					bundle.putString("context", userInfo.getOccupation());
					bundle.putInt("editnum", 20);
					intent.putExtras(bundle);
					startActivityForResult(intent, 4);
				}
				break;
			case R.id.rl_profile_item_company:// 公司
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, EditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.company));
					bundle.putString("context", userInfo.getCompany());
					bundle.putInt("editnum", 20);
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
				}
				break;
			case R.id.rl_profile_item_money:// 月薪
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.monthly_pay));
					intent.putExtras(bundle);
					startActivityForResult(intent, 11);
				}
				break;
			case R.id.rl_profile_item_school:// 学校
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this, EditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.school));
					bundle.putString("context", userInfo.getSchool());
					bundle.putInt("editnum", 20);
					intent.putExtras(bundle);
					startActivityForResult(intent, 6);
				}
				break;
			case R.id.rl_profile_item_hobby:// 爱好
				if (flag) {
					// The hobby list is fetched first. Its reply (task 10091) reaches refresh,
					// which opens showHobbyDialog, and isloading blocks a second tap meanwhile.
					if (!isloading) {
						isloading = true;
						Utils.showProgress(ProfileActivity.this);
						HashMap<Object, Object> params = new HashMap<Object, Object>();
						Task task = new Task(Task.TASK_HOBBIES, params);
						addTask(task, ProfileActivity.this);
					}
				}
				break;
			case R.id.btn_profile_change_auth_avatar:
				createDialog();
				break;

			// The chooser buttons dismiss the field dialog set by createDialog, so they only work
			// after that dialog has been shown.
			case R.id.btn_one:// 相册选择头像
				requestPermissionsPic();
				dialog.dismiss();
				break;
			case R.id.btn_two:// 拍照
				requestPermissions();
				dialog.dismiss();
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			// The gender buttons come from the dialog made in createGenderDailog. They stage the
			// new gender in the field gender and mark type 17, so updateUI can redraw both badges
			// when the server confirms.
			case R.id.btn_profile_man:
				currentModifyType = 17;
				gender = 1;
				updateProfile("gender",1+"");
				break;
			case R.id.btn_profile_feman:
				currentModifyType = 17;
				gender = 2;
				updateProfile("gender",2+"");
				break;
			}
		}
	}

	/**
	 * The gender dialog is held in a field so that refresh can dismiss it once the gender update
	 * returns, whether it succeeded or failed.
	 */
	private void createGenderDailog() {
		genderDialog = new MyDialog();
		ProfileGenderDialogView mCardDialogView = new ProfileGenderDialogView(
				this, userInfo.getGender(), clickListener);
		// Full-width, wrap-height content (-1, -2) anchored to the bottom of the screen.
		genderDialog.showCustomDialog(this, mCardDialogView.getView(), 1.0f,
				Gravity.BOTTOM, -1, -2, 0);

	}

	/**
	 * Every editor result ends in at most one updateProfile call; image results instead go through
	 * crop and changeProfile.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		String field =null;
		String str = null;
		// 使用相机和选择图片的不需要进行空值判断
		if (requestCode != 15 && requestCode != 14) {
			if (data == null) {
				return;
			}
			bundle = data.getExtras();
			if(bundle==null&&requestCode!=111){
				return;
			}
		}
		// Each request code is distinct, so at most one of the branches below matches. That branch
		// sets field and str for the final updateProfile call.
		if (resultCode == RESULT_OK && requestCode == 1) {// 昵称
			currentModifyType = 1;
			String username = bundle.getString("edit");
			cacheUserInfo.setUsername(username);
			str = String.valueOf(username);
			field = "username";
		}
		if (resultCode == RESULT_OK && requestCode == 2) {// 个性签名
			currentModifyType = 2;
			String newIntro = bundle.getString("edit");
			cacheUserInfo.setIntro(newIntro);
			str = String.valueOf(newIntro);
			field = "intro";
		}
		if (resultCode == RESULT_OK && requestCode == 20) {// 欢迎语
			currentModifyType = 20;
			String welcome = bundle.getString("edit");
			cacheUserInfo.setWelcome(welcome);
			str = String.valueOf(welcome);
			field = "address";
		}
		if (resultCode == RESULT_OK && requestCode == 4) {// 行业
			currentModifyType = 4;
			String occupation = bundle.getString("edit");
			cacheUserInfo.setOccupation(occupation);
			str = String.valueOf(occupation);
			field = "occupation";
		}
		if (resultCode == RESULT_OK && requestCode == 5) {// 公司
			currentModifyType = 5;
			String company = bundle.getString("edit");
			cacheUserInfo.setCompany(company);
			str = String.valueOf(bundle.getString("edit"));
			field = "company";
		}
		if (resultCode == RESULT_OK && requestCode == 6) {// 毕业学校
			currentModifyType = 6;
			String gradeuate = bundle.getString("edit");
			cacheUserInfo.setSchool(gradeuate);
			str = String.valueOf(bundle.getString("edit"));
			field = "graduateschool";
		}
		if (resultCode == RESULT_OK && requestCode == 7) {// 情感
			currentModifyType = 7;
			String affectiveStatus = bundle.getString("context");
			cacheUserInfo.setAffectivestatus(affectiveStatus);
			str = String.valueOf(bundle.getString("context"));
			field = "affectivestatus";
		}
		if (resultCode == RESULT_OK && requestCode == 8) {// 身高
			currentModifyType = 8;

			String stature_str = bundle.getString("context");
			// Drops the last two characters of the returned text before parsing, so "170cm"
			// becomes 170. The text must end in a two-character unit and start with digits, or
			// parseInt throws.
			String substring = stature_str.substring(0, bundle.getString("context").length() - 2);
			int st = Integer.parseInt(substring);
			cacheUserInfo.setHeight(st);
			str = String.valueOf(st);
			field = "height";
		}
		if (resultCode == RESULT_OK && requestCode == 9) {// 体重
			currentModifyType = 9;
			String weight_str = bundle.getString("context");
			String substring = weight_str.substring(0, bundle.getString("context").length() - 2);
			int wei = Integer.parseInt(substring);
			cacheUserInfo.setWeight(wei);
			str = String.valueOf(wei);
			field = "weight";
		}
		if (resultCode == RESULT_OK && requestCode == 10) {// 血型
			currentModifyType = 10;
			String bloodtype = bundle.getString("context");
			cacheUserInfo.setBloodtype(bloodtype);
			str = String.valueOf(bundle.getString("context"));
			field = "bloodtype";
		}
		if (resultCode == RESULT_OK && requestCode == 11) {// 月薪
			currentModifyType = 11;
			String s = bundle.getString("context");
			cacheUserInfo.setSalary(s);
			str = String.valueOf(bundle.getString("context"));
			field = "salary";
		}
		if (resultCode == RESULT_OK && requestCode == 12) {// 三围
			currentModifyType = 12;
			String s = bundle.getString("context");
			cacheUserInfo.setMeasurements(s);
			str = String.valueOf(bundle.getString("context"));
			field = "measurements";
		}
		if (resultCode == RESULT_OK && requestCode == 13) {// 城市
			currentModifyType = 13;
			int pid = bundle.getInt("pid");
			int cid = bundle.getInt("cid");
			int zid = bundle.getInt("zid");
			// The three ids are joined with dashes, so pid 11, cid 2 and zid 5 are stored as
			// "11-2-5".
			String location = pid + "-" + cid + "-" + zid;
			cacheUserInfo.setLocation(location);
			str = String.valueOf(location);
			field = "location";
		}
		// 从相册选择
		if (resultCode == RESULT_OK && requestCode == 14) {// 相册
			Uri imageUri = data.getData();
			// The picker gave no URI, so the user is told the photo could not be read and nothing
			// is uploaded.
			if (imageUri == null) {
				Utils.showToast(getApplicationContext(), getString(R.string.network_get_photo_fail));
				return;
			}
			String imagePath = FileUtil.getFilePathFromUri(this, imageUri);
			// The upload starts only from the crop callback, after the user has cropped the image
			// into a file.
			Utils.showCropDialog(this, imagePath, new ICropCallback() {
				@Override
				public void success(File result) {
					headBitmapFile = result;
					changeProfile();
				}
			});
		}
		// 照相
		if (resultCode == RESULT_OK && requestCode == 15) {
			// The camera writes to FileUtil.CameraFileName, so that path is cropped instead of a
			// URI from the result.
			Utils.showCropDialog(this, FileUtil.CameraFileName, new ICropCallback() {
				@Override
				public void success(File result) {
					headBitmapFile = result;
					changeProfile();
				}
			});
		}
		if (resultCode == RESULT_OK && requestCode == 111) {
			try {
				// For code 111 the cropped image is read from a fixed temp path under the extra
				// directory and compressed before upload. Any failure is printed and leaves the
				// avatar unchanged.
				String file = Utils.getExtraDir() + "/myPhoto/croptemp";
				headBitmapFile = FileUtil.compressFile(this, file, -1);
				changeProfile();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Image codes are excluded because they upload through changeProfile, not as a field
		// update. field stays null when no branch matched or the result was not RESULT_OK.
		if (requestCode != 14 && requestCode != 15 && requestCode != 111 && field!= null && str!= null) {
			updateProfile(field, str);
		}
	}

	// 修改头像
	private void changeProfile() {
		// Runs only for the owner, when no request is pending and the age is at least 12. It also
		// needs a cropped file, whose path is sent as "imagePath" in task 1013.
		if (isloading||!flag) {
			return;
		}
		if (age < 12) {
			Utils.showToast(this, getString(R.string.error_input_age));
			return;
		}
		if (headBitmapFile != null) {
			isloading = true;
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("imagePath", headBitmapFile.getPath());
			addTask(new Task(Task.TASK_UPDATE_AVATAR, params), this);
			Utils.showProgress(this);
		}
	}

	/**
	 * Expects two String arguments: the field name and its new value. The map carries the name
	 * under "field" and the value under that name. For example, ("height", "170") produces
	 * {field=height, height=170}. The caller must already have set currentModifyType and
	 * cacheUserInfo, which updateUI applies when task 20031 succeeds.
	 */
	public void updateProfile(Object... params) {
		if (isloading||!flag) {
			return;
		}
		if (age < 12) {
			Utils.showToast(this, getString(R.string.error_input_age));
			return;
		}
		// Set before the task is queued; refresh clears it when the reply comes back.
		isloading = true;
		String field = (String) params[0];
		String value = (String) params[1];
		HashMap<Object, Object> taskparams = new HashMap<Object, Object>();
		taskparams.put("field", field);
		taskparams.put(field, value);
		addTask(new Task(Task.Task_UPDATE_PROFILE_INDIVIDUAL, taskparams), getApplicationContext());
	}

	// 弹出爱好选择dialog
	private void showHobbyDialog(ArrayList<String> hobbys) {
		// A missing or empty list from the server shows a failure toast instead of an empty
		// dialog.
		if (hobbys == null || hobbys.isEmpty()) {
			Utils.showToast(this, getString(R.string.get_hobby_fail));
			return;
		}

		final Dialog dialog = new Dialog(this, R.style.dialog);
		View v = View.inflate(ProfileActivity.this, R.layout.hobby_dialog, null);
		TextView tv_nav_title = (TextView) v.findViewById(R.id.tv_nav_title);
		tv_nav_title.setText(getString(R.string.interest_hobby));
		ListView lv_hobby = (ListView) v.findViewById(R.id.lv_hobby);
		View btn = v.findViewById(R.id.btn_nav_left);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		final ArrayList<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
		for (int i = 0; i < hobbys.size(); i++) {
			TaskInfo taskInfo = new TaskInfo();
			taskInfo.title = hobbys.get(i);
			// An entry starts checked when the user's current interest text contains its title.
			if (userInfo.getInterest().contains(hobbys.get(i))) {
				taskInfo.isClick = true;
			}
			taskInfos.add(taskInfo);

		}
		HobbyAdapter adapter = new HobbyAdapter(taskInfos, ProfileActivity.this);
		lv_hobby.setAdapter(adapter);
		WindowManager wm = dialog.getWindow().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// The dialog is given a minimum width of 80% of the screen, for example 864px on a 1080px
		// display.
		int dialogW = (int) (0.8f * width);
		v.setMinimumWidth(dialogW);
		dialog.setContentView(v);
		dialog.show();

		// Closing the dialog any way that cancels it, including its own back button, saves the
		// selection. The checked titles are joined, each followed by a space: checking "music" and
		// "film" sends "music film ". The update is sent even when nothing changed.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			StringBuilder sb = new StringBuilder();

			@Override
			public void onCancel(DialogInterface dialog) {
				for (int j = 0; j < taskInfos.size(); j++) {
					if (taskInfos.get(j).isClick == true) {
						sb.append(taskInfos.get(j).title);
						sb.append(" ");
					}
				}
				currentModifyType = 3;
				cacheUserInfo.setInterest(sb.toString());
				updateProfile("interest", sb.toString());
			}
		});
	}

	/**
	 * 弹出认证申请已提交的提示
	 */
	private void approveConfirmDialog() {
		// A one-button notice with no click action, telling the user the approval request was
		// submitted.
		Utils.showDialogWithTwoButton(this, getString(R.string.prompt),
				getString(R.string.auth_photo_alert), null, 0, getString(R.string.know),
				getResources().getColor(R.color.custom_dialog_positive), null,
				true);
	}

	/**
	 * Receives every task reply: params[0] is the task id and params[1] the result map. Loading
	 * and the progress dialog are cleared first, whatever the outcome, so later requests are not
	 * blocked. A null map is ignored.
	 */
	@Override
	public void refresh(Object... params) {
		isloading = false;
		Utils.diessProgerss(this);
		int id = (Integer) params[0];
		HashMap<Object, Object> data = (HashMap<Object, Object>) params[1];
		if (data != null) {
			int NetworkStatusCodeKey = (Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String NetworkStatusCodeMessage = (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (id) {
			case Task.TASK_GET_PROFILE:// 获取用户资料
				if (NetworkStatusCodeKey == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// If the response holds no user, userInfo keeps its previous value and init
					// still runs.
					if ((UserPageInfo) data.get("user") != null) {
						this.userInfo = ((UserPageInfo) data.get("user"));
						 vip_status = (Integer) data.get("vip_status");
					}
					init();
				} else {
					Utils.showToast(this, NetworkStatusCodeMessage);
				}
				break;
			case Task.Task_UPDATE_PROFILE_INDIVIDUAL:// 编辑信息
				// On success the staged edit is applied to the views and userInfo, then the
				// derived fields are refreshed and saved. On failure the nickname views go back to
				// the last saved nickname.
				if (NetworkStatusCodeKey == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					updateUI();
					saveNewInfo();
					Utils.showToast(this, NetworkStatusCodeMessage);
					
				} else {
					Utils.showToast(this, getString(R.string.change_fail) + NetworkStatusCodeMessage);
					tv_item_nickname.setText(nickname);
					tv_user_nickname.setText(nickname);
				}
				// The gender dialog closes whether or not the update succeeded.
				if (genderDialog != null) {
					genderDialog.dismiss();
				}
				break;
			case Task.TASK_UPLOAD_ALBUM_PHOTO:// 提交批量审核照片
				if (NetworkStatusCodeKey == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					approveConfirmDialog();
				} else {
					Utils.showToast(this, getString(R.string.upload_fail) + NetworkStatusCodeMessage);
				}
				// Temp image files are deleted whatever the server answered.
				FileUtil.deleteTimeTemp();
				break;
			case Task.TASK_UPDATE_AVATAR:// 修改头像
				if (NetworkStatusCodeKey == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// The local cropped file is shown right away. The URL from the server replaces
					// the avatar URL only when it is not empty, and also updates the stored login
					// info.
					Bitmap bitmap = BitmapFactory.decodeFile(headBitmapFile.getPath());
					iv_user_avator.setImageBitmap(Utils.roundAndScale(bitmap, 0));
					String avatar = (String) data.get("avatar");
					if (!TextUtils.isEmpty(avatar)) {
						avatarurl = avatar;
						userInfo.setAvatar(avatar);
						resultInfo.setAvatar(avatarurl);
					}
					saveNewInfo();
					Utils.showToast(this, NetworkStatusCodeMessage);
				} else {
					Utils.showToast(this, getString(R.string.change_fail) + NetworkStatusCodeMessage);
					tv_item_nickname.setText(nickname);
					tv_user_nickname.setText(nickname);
				}
				FileUtil.deleteTimeTemp();
				break;
			case Task.TASK_HOBBIES:// 获取爱好列表
				if (NetworkStatusCodeKey == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					showHobbyDialog((ArrayList<String>) data.get("hobby"));
				} else {
					Utils.showToast(this, NetworkStatusCodeMessage);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Re-derives the values that finish returns and saves the login info, with the current
	 * username, to shared preferences. It must run after userInfo has been updated.
	 */
	private void saveNewInfo() {
		nickname = userInfo.getUsername();
		intro = userInfo.getIntro();
		age = Utils.getAge(userInfo.getBirthday());
		star = Utils.getConstellation(userInfo.getBirthday());
		resultInfo.setUserName(nickname);
		SharePrenceUtil.SaveLoginUserInfo(ProfileActivity.this, resultInfo);
	}

	/**
	 * Applies the one staged field named by currentModifyType to both the view and userInfo, so
	 * that userInfo changes only after the server has confirmed the edit.
	 */
	private void updateUI() {
		if (currentModifyType != 100) {
			if (cacheUserInfo == null) {
				return;
			}
			switch (currentModifyType) {
			case 1:
				tv_item_nickname.setText(cacheUserInfo.getUsername());
				tv_user_nickname.setText(cacheUserInfo.getUsername());
				userInfo.setUsername(cacheUserInfo.getUsername());
				// A nickname change is also written to the stored login account, together with the
				// current avatar and exp URL.
				SharePrenceUtil.updateLoginAccount(this, userInfo.getUid(), userInfo.getAvatar(), cacheUserInfo.getUsername(), userInfo.getExp_url());
				break;
			case 2:
				tv_item_shuoshuo.setText(EmojiParser.getInstance().convetToEmoji(cacheUserInfo.getIntro()));
				userInfo.setIntro(cacheUserInfo.getIntro());
				break;
			case 3:
				tv_item_hobby.setText(cacheUserInfo.getInterest());
				userInfo.setInterest(cacheUserInfo.getInterest());
				break;
			case 4:
				tv_item_job.setText(cacheUserInfo.getOccupation());
				userInfo.setOccupation(cacheUserInfo.getOccupation());
				break;
			case 5:
				tv_item_company.setText(cacheUserInfo.getCompany());
				userInfo.setCompany(cacheUserInfo.getCompany());
				break;
			case 6:
				tv_item_school.setText(cacheUserInfo.getSchool());
				userInfo.setSchool(cacheUserInfo.getSchool());
				break;
			case 7:
				tv_item_marry.setText(cacheUserInfo.getAffectivestatus());
				userInfo.setAffectivestatus(cacheUserInfo.getAffectivestatus());
				break;
			case 8:
				tv_item_hight.setText(cacheUserInfo.getHeight() + "cm");
				userInfo.setHeight(cacheUserInfo.getHeight());
				break;
			case 9:
				tv_item_weight.setText(cacheUserInfo.getWeight() + "kg");
				userInfo.setWeight(cacheUserInfo.getWeight());
				break;
			case 10:
				tv_item_blood.setText(cacheUserInfo.getBloodtype());
				userInfo.setBloodtype(cacheUserInfo.getBloodtype());
				break;
			case 11:
				tv_item_money.setText(cacheUserInfo.getSalary());
				userInfo.setSalary(cacheUserInfo.getSalary());
				break;
			case 12:
				tv_item_sanwei.setText(cacheUserInfo.getMeasurements());
				userInfo.setMeasurements(cacheUserInfo.getMeasurements());
				break;
			case 13:
				String city = Utils.parseLocation(cacheUserInfo.getLocation());
				if (city == null) {
					tv_item_city.setText(userInfo.getLocation_full_str());
				} else {
					tv_item_city.setText(city);
				}
				userInfo.setLocation(cacheUserInfo.getLocation());
				updateAgeAndStar();
				break;
			case 16:
				userInfo.setBirthday(cacheUserInfo.getBirthday());
				updateAgeAndStar();
				break;
			case 17:
				// Uses the gender field set by the gender dialog buttons rather than
				// cacheUserInfo. It redraws both the row icon and the header badge.
				if (gender == 2) {
					tv_item_showself_id
							.setBackgroundResource(R.drawable.female_age);
				} else {
					tv_item_showself_id
							.setBackgroundResource(R.drawable.male_age);
				}
				userInfo.setGender(gender);
				updateAgeAndStar();
				break;
			default:
				break;
			}
			
		}
	}

	/**
	 * The chooser is stored in the field dialog because the click listener dismisses it after
	 * album, camera or cancel.
	 */
	private void createDialog() {
		dialog = new Dialog(this, R.style.dialog);
		View mDialogView = LayoutInflater.from(this).inflate(R.layout.card_dialog, null);
		TextView btn_one = (TextView) mDialogView.findViewById(R.id.btn_one);
		TextView btn_two = (TextView) mDialogView.findViewById(R.id.btn_two);
		TextView btn_cancel = (TextView) mDialogView.findViewById(R.id.btn_cancel);
		dialog.setContentView(mDialogView);
		// Full width and wrap-content height (-1, -2), sliding in at the bottom and closing on an
		// outside touch.
		dialog.getWindow().setLayout(-1, -2);
		dialog.getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
		dialog.getWindow().setWindowAnimations(R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btn_one.setOnClickListener(clickListener);
		btn_two.setOnClickListener(clickListener);
		btn_cancel.setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through finish, so the edited profile is returned to the caller.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// flag is only true after init has run, so userInfo is non-null here. An owner's exit
		// always returns RESULT_OK with the latest nickname, age, star, intro and avatar, plus the
		// whole UserPageInfo under "pageInfo".
		if (flag && resultInfo.getUserId() == userInfo.getUid()) {
			Intent intent = new Intent();
			intent.putExtra("nickname", nickname);
			intent.putExtra("age", age);
			intent.putExtra("star", star);
			intent.putExtra("intro", intro);
			intent.putExtra("avatarurl", avatarurl);
			userInfo.setUsername(nickname);
			userInfo.setAge(age);
			userInfo.setIntro(intro);
			userInfo.setAvatar(avatarurl);
			intent.putExtra("pageInfo", userInfo);
			setResult(RESULT_OK, intent);
		}
		// Cleared so that a late reply cannot apply a staged edit after finishing; updateUI
		// returns early when this is null.
		cacheUserInfo = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from TaskService before teardown.
		TaskService.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 权限申请回调
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The work for a granted permission runs in the PermissionInterface callback given to
		// requestPermissions, so nothing is needed here.
		if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			// 权限请求成功
			// 在对应的回调中做处理了。这里不用处理了。

		}
	}

	// 修改图片请求权限
	private void requestPermissionsPic() {
		// The helper is created on first use and then kept, so onRequestPermissionsResult reaches
		// the same instance that made the request.
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(this);
		}
		permissionHelper.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new PermissionInterface() {
					@Override
					public void requestPermissionsSuccess() {
						// Opens the gallery picker with request code 14, which onActivityResult
						// handles as the album result.
						Utils.takeMediaStorePic(ProfileActivity.this, 14);
					}

					@Override
					public void requestPermissionsFail(String permission) {

					}
				});
	}

	// 拍照请求权限
	private void requestPermissions() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(this);
		}
		// Both camera and storage permission are requested; once granted, the camera opens with
		// request code 15 and the photo is cropped from FileUtil.CameraFileName.
		permissionHelper.requestPermissions(new String[] { Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, new PermissionInterface() {
			@Override
			public void requestPermissionsSuccess() {
				Utils.takeSystemCamera(ProfileActivity.this, 15);
			}

			@Override
			public void requestPermissionsFail(String permission) {
			}
		});
	}

}
