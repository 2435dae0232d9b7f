/*
 * Shows another user's achievement card: wealth and anchor level badges with progress bars, a
 * guard army badge, outfit, VIP, vehicle and up to three medals, and each row opens a detail
 * screen. Each onResume starts three requests for the user id taken from the arguments. One is an
 * EnBaseHttpRequest whose callback runs priHandleRequest and then updatePrivilegeUI. The other two
 * are Tasks whose results come through mhandler into refresh. All paths share the isEmpty flag:
 * emptyData sets it and blanks the views, a CARD_OTHER event clears it, and while it is set
 * requests are skipped, results are dropped and clicks do nothing. The fragment must be built
 * through getInstance and hosted in a BaseActivity, since onCreate reads the "id" argument and
 * casts the host.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetPrivilegeParser;
import com.alsania.domain.SystemInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.show.bean.PropShallBean;
import com.alsania.show.event.MessageEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.MedalMoreActivitys;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.MyClothActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.VipMoreActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.hall.setting.ProgressTextView;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其它用户资料卡片-成就
 */
public class AchievementFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Clickable rows, all wired to this fragment's onClick in initView, where the row id picks the
     * destination screen.
     */
    private RelativeLayout rl_other_profile, rl_other_wealth, rl_other_star, rl_other_army, rl_other_cloth, rl_other_vip;
    private RelativeLayout rl_other_car, rl_other_medal;
    private ImageView iv_current_wealth_level, iv_next_wealth_level, iv_current_start_level, iv_next_start_level;
    private ImageView iv_achieve_cloth_icon,iv_achieve_vip_icon,iv_achieve_motoring_icon;
    private ImageView iv_achieve_medal_icon1,iv_achieve_medal_icon2,iv_achieve_medal_icon3;
    private TextView tv_upgrade_wealth_value,tv_upgrade_start_value;
    private TextView tv_no_army;

    /**
     * Progress bars take a fraction from 0 to 1, set in setValueWealthInfo and setValueStartInfo.
     */
    private ProgressTextView tv_wealth_progress,tv_start_progress;
    private ArmyBadgeView iv_achieve_myarmy; // 守护军勋章
    /**
     * Volley ImageLoader used for the level badges, outfit and VIP images; vehicle and medal
     * images go through ImageLoadManager instead.
     */
    private ImageLoader imageLoader;

    /**
     * Application context, not the activity, used for queuing tasks, loading images and building
     * intents.
     */
    private Context mContext;
    private BaseActivity baseActivity;

    private long user_score, user_score_up, user_short_score, user_grade;
    /**
     * Wealth and anchor numbers parsed in priHandleRequest; they stay at zero until the first
     * successful reply and are copied into the query of the level detail pages in onClick.
     */
    private long wealth_score, wealth_score_up, wealth_short_score, wealth_grade;
    private long start_score, start_score_up, start_short_score, start_grade;
    /**
     * Must be non-empty for the anchor row to open, and onClick derives the level text from its
     * last underscore-separated segment.
     */
    private String starImageUrl;//主播等级图片的url
    /**
     * Set while the achievement request is in flight, so repeated onResume calls do not start a
     * second one; cleared in its callback and also in refresh.
     */
    private boolean isloading = false;
    /**
     * When true the card is blank; set only by emptyData and cleared only by a CARD_OTHER event.
     */
    private boolean isEmpty=false;

    /**
     * User id from the "id" argument; sent with all three requests and passed to every detail
     * screen.
     */
    private int fuid;  //当前用户id

    // 任务结果回调，交给refresh处理
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mhandler == null) {
                return;
            }
            // Task results arrive here on the thread that created the fragment; refresh reads
            // msg.what as the request id and msg.obj as the result map.
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Fragment的工厂方法
     *
     * @return 返回 AchievementFragment 对象。
     */
    public static AchievementFragment getInstance(int id) {
        // The id goes into the arguments bundle so it is restored with the fragment, and onCreate
        // reads it back under the same "id" key.
        AchievementFragment fragment = new AchievementFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the registration lets a CARD_OTHER event
        // re-enable loading after emptyData.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        // The arguments must exist, so the fragment has to be created through getInstance.
        fuid = args.getInt("id");
        // The host must be a BaseActivity because the two Tasks are queued through its addTask.
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        imageLoader = ImageLoader.getInstance(baseActivity.getApplicationContext());
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_other_card_achievement, null);
    }

    @Override
    protected void initView() {
        rl_other_profile = (RelativeLayout) findViewById(R.id.rl_other_profile);
        rl_other_wealth = (RelativeLayout) findViewById(R.id.rl_other_wealth);
        rl_other_star = (RelativeLayout) findViewById(R.id.rl_other_star);
        rl_other_army = (RelativeLayout) findViewById(R.id.rl_other_army);
        rl_other_cloth = (RelativeLayout) findViewById(R.id.rl_other_cloth);
        rl_other_vip = (RelativeLayout) findViewById(R.id.rl_other_vip);
        rl_other_car = (RelativeLayout) findViewById(R.id.rl_other_car);
        rl_other_medal = (RelativeLayout) findViewById(R.id.rl_other_medal);
        iv_current_wealth_level = (ImageView) findViewById(R.id.iv_current_wealth_level);
        iv_next_wealth_level = (ImageView) findViewById(R.id.iv_next_wealth_level);
        iv_current_start_level = (ImageView) findViewById(R.id.iv_current_start_level);
        iv_next_start_level = (ImageView) findViewById(R.id.iv_next_start_level);
        iv_achieve_cloth_icon = (ImageView) findViewById(R.id.iv_achieve_cloth_icon);
        iv_achieve_vip_icon = (ImageView) findViewById(R.id.iv_achieve_vip_icon);
        iv_achieve_motoring_icon = (ImageView) findViewById(R.id.iv_achieve_motoring_icon);
        iv_achieve_medal_icon1 = (ImageView) findViewById(R.id.iv_achieve_medal_icon1);
        iv_achieve_medal_icon2 = (ImageView) findViewById(R.id.iv_achieve_medal_icon2);
        iv_achieve_medal_icon3 = (ImageView) findViewById(R.id.iv_achieve_medal_icon3);
        tv_upgrade_wealth_value = (TextView) findViewById(R.id.tv_upgrade_wealth_value);
        tv_upgrade_start_value = (TextView) findViewById(R.id.tv_upgrade_start_value);
        tv_no_army = (TextView) findViewById(R.id.tv_no_army);

        tv_wealth_progress = (ProgressTextView) findViewById(R.id.tv_wealth_progress);
        tv_start_progress = (ProgressTextView) findViewById(R.id.tv_start_progress);
        iv_achieve_myarmy = (ArmyBadgeView) findViewById(R.id.iv_achieve_myarmy);
        rl_other_profile.setOnClickListener(this);
        rl_other_wealth.setOnClickListener(this);
        rl_other_star.setOnClickListener(this);
        rl_other_army.setOnClickListener(this);
        rl_other_cloth.setOnClickListener(this);
        rl_other_vip.setOnClickListener(this);
        rl_other_car.setOnClickListener(this);
        rl_other_medal.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the card current after returning from a detail screen,
        // and the isloading guard stops overlapping achievement requests.
        initData();
    }

    /**
     * 请求成就、守护军和展示信息
     */
    private void initData(){
        // Nothing is requested while the card is blanked by emptyData.
        if(!isEmpty) {
            getPrivilege(fuid);
            getArmyInfo(fuid);
            getGuardRoomToDisplay(fuid);
        }
    }

    /**
     * @param uid      用户或主播id(showid)
     * @Description: 获取成就信息
     */
    private void getPrivilege(int uid) {
        if (! this.isloading) {
            this.isloading = true;
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("fuid", uid);
            String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_PROFILE_ACHIEVE, 0);
            GetPrivilegeParser parser = new GetPrivilegeParser();
            EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, getBaseActivity());
            // The callback receives the map built by GetPrivilegeParser; isloading is cleared
            // before handling, so a failed or empty result still lets the next resume retry.
            request.startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest mHttpRequest, Object data) {
                    isloading = false;
                    priHandleRequest(data);

                }
            });
        }
    }


    /**
     * @Description: 获取守护军信息接口
     * @param uid
     */
    private void getArmyInfo(int uid) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("uid", uid);
        // refresh matches request id 200029 to route this reply to updateArmyUI.
        Task task = new Task(Task.TASK_GET_ARMY_JOIN_TEAMGROUP, hashMap);
        baseActivity.addTask(task, mContext, mhandler);
    }

    /**
     * @Description: 外部卡片展示接口
     * @param uid
     */
    private void getGuardRoomToDisplay(int uid) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("uid", uid);
        // refresh matches id 200031 to route this reply to updateGuardRoomToDisplay.
        Task task = new Task(Task.TASK_GET_GUARD_ROOM_TO_DISPLAY, hashMap);// 请求成就展示结果
        baseActivity.addTask(task, mContext, mhandler);
    }

    /**
     * @Description: 获取成就信息返回
     * @param data
     */
    private void priHandleRequest(Object data) {
        HashMap<String, Object> request_info = (HashMap<String, Object>) data;
        // Results that arrive after emptyData are dropped so they cannot refill a blanked card; a
        // null map is ignored.
        if(isEmpty)
            return;
        if (request_info != null) {
            int resultCode = (Integer) request_info.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String resultMsg = (String) request_info.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            // Only the OK status code updates fields, and any other code shows the server message
            // as a toast.
            if (resultCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                String info = (String)request_info.get("exp_info");
                String wealth_info = (String)request_info.get("exp_info");
                String start_info = (String)request_info.get("anchor_info");

                // Each section arrives as a JSON string. An absent or empty string keeps the
                // previous values, and a parse error is logged and skips only that section.
                if (info != null && !info.equals("")) {
                    try {
                        JSONObject exp_info = new JSONObject(info);
                        user_score = exp_info.optLong("score");
                        user_score_up = exp_info.optLong("score_up");
                        user_short_score = exp_info.optLong("short_score");
                        user_grade = exp_info.optLong("grade");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (wealth_info != null && !wealth_info.equals("")) {
                    try {
                        JSONObject wealth = new JSONObject(wealth_info);
                        wealth_score = wealth.optLong("score");
                        wealth_score_up = wealth.optLong("score_up");
                        wealth_short_score = wealth.optLong("short_score");
                        wealth_grade = wealth.optLong("grade");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (start_info != null && !start_info.equals("")) {
                    try {
                        JSONObject star = new JSONObject(start_info);
                        start_score = star.optLong("score");
                        start_score_up = star.optLong("score_up");
                        start_short_score = star.optLong("short_score");
                        start_grade = star.optLong("grade");
                        // The anchor image URL is kept so onClick can extract the level text from
                        // it.
                        starImageUrl = star.optString("image");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Either list may be null or empty, and updatePrivilegeUI handles both cases.
                ArrayList<PropShallBean> vehiclePropsBean = (ArrayList<PropShallBean>) request_info.get("vehiclePropsBean");
                ArrayList<PropShallBean> manageMedalBean = (ArrayList<PropShallBean>) request_info.get("manageMedalBean");
                // The raw JSON strings are passed on and parsed again there to fill the badges and
                // progress bars.
                updatePrivilegeUI(vehiclePropsBean,manageMedalBean, wealth_info, start_info);
            } else {
                Utils.showToast(resultMsg);
            }
        }
    }

    /**
     * 根据接口返回的数据刷新UI
     */
    public void refresh(Object... param) {
        // Dismisses any progress dialog and clears isloading before the isEmpty check, so this
        // also runs for dropped results.
        Utils.diessProgerss(null);
        isloading = false;
        // param[0] is msg.what (the task id) and param[1] is msg.obj (the result map).
        int what = (Integer) param[0];
        HashMap<String, Object> response = (HashMap<String, Object>) param[1];
        if(isEmpty)
            return;
        if (response != null) {
            int resultCode = (Integer) response.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String resultMsg = (String) response.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

            if (what == 200029) {
                // Success here is a literal 0 rather than NETWORK_STATUS_OK_CODE, and any other
                // code leaves the UI unchanged without a toast.
                if (resultCode == 0) {
                    // The army fields are kept as members because onClick needs armyGroupId to
                    // open the team page.
                    armyGroupId = (int) response.get("armyGroupId");
                    armyLevel = (int) response.get("armyLevel");
                    levelNumShow = (int) response.get("levelNumShow");
                    armyName = (String) response.get("armyName");
                    int levelBgIndex = (int) response.get("levelBgIndex");
                    updateArmyUI(levelBgIndex);
                }
            } else if (what == 200031) {
                if (resultCode == 0) {
                    String guardAvatar = (String) response.get("guardAvatar");
                    String vip = (String) response.get("vip");
                    String clothes = (String) response.get("clothes");
                    // A missing hasPrettyNo counts as false.
                    boolean hasPrettyNo = response.get("hasPrettyNo") != null ? (boolean) response.get("hasPrettyNo") : false;

                    updateGuardRoomToDisplay(guardAvatar, vip, clothes, hasPrettyNo);
                    // The outfit URL is also posted on EventBus as SHOW_CLOTH, so any subscriber
                    // for that type receives it.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.SHOW_CLOTH, clothes));
                }
            }

        }
    }

    /**
     * 刷新衣装和VIP展示
     */
    private void updateGuardRoomToDisplay(String guardAvatar, String vip, String clothes, boolean hasPrettyNo) {
        //衣装
        imageLoader.displayImage(clothes,iv_achieve_cloth_icon,R.drawable.icon_no_fashion);

        //vip标识
        imageLoader.displayImage(vip,iv_achieve_vip_icon,R.drawable.icon_usercard_show_vip_default);
    }

    /**
     * Set from the 200029 reply. An armyGroupId of 0 means the user has no army, which hides the
     * badge and disables the army row.
     */
    private int armyGroupId,armyLevel,levelNumShow;
    private String armyName;
    /**
     * 刷新守护军信息
     *
     * @param levelBgIndex
     */
    private void updateArmyUI(int levelBgIndex) {
        // The badge and the no-army text are never shown together; levelBgIndex only selects the
        // background URL through ResourceManager.
        if (armyGroupId != 0) {
            iv_achieve_myarmy.setVisibility(View.VISIBLE);
            tv_no_army.setVisibility(View.GONE);
            iv_achieve_myarmy.setData(armyLevel,levelNumShow,armyName, ResourceManager.getNewArmyUrl(levelBgIndex));
        } else {
            iv_achieve_myarmy.setVisibility(View.GONE);
            tv_no_army.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 刷新成就信息UI(交通工具、勋章等)
     */
    private void updatePrivilegeUI(ArrayList<PropShallBean> vehiclePropsBean, ArrayList<PropShallBean> manageMedalBean, String wealth_info, String start_info) {
        // Both JSON strings share one try, so a parse error in wealth_info also skips the anchor
        // section.
        try {
            if (wealth_info != null && ! wealth_info.equals("")) {
                JSONObject wealth = new JSONObject(wealth_info);
                setValueWealthInfo(wealth);
            }
            if (start_info != null && ! start_info.equals("")) {
                JSONObject start = new JSONObject(start_info);
                setValueStartInfo(start);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first vehicle is shown; with no vehicles the icon keeps whatever it showed
        // before.
        if (vehiclePropsBean != null && vehiclePropsBean.size() > 0) {
            ImageLoadManager.loadImage(mContext, vehiclePropsBean.get(0).getPic_url(), R.drawable.icon_usercard_show_roomcar_default,
                    R.drawable.icon_usercard_show_roomcar_default, iv_achieve_motoring_icon);
        }

        // Up to three medal slots are filled in list order, and slots 2 and 3 appear only when the
        // list is that long. For example, two medals show icons 1 and 2 and hide icon 3.
        iv_achieve_medal_icon1.setVisibility(View.VISIBLE);
        if(manageMedalBean != null){
            if (manageMedalBean.size() > 0) {
                ImageLoadManager.loadImageCircle(mContext, manageMedalBean.get(0).getMedal_url(), R.drawable.icon_usercard_show_uesrmedal_default,
                        R.drawable.icon_usercard_show_uesrmedal_default, iv_achieve_medal_icon1);
                if (manageMedalBean.size() > 1) {
                    iv_achieve_medal_icon2.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImageCircle(mContext, manageMedalBean.get(1).getMedal_url(), R.drawable.icon_usercard_show_uesrmedal_default,
                            R.drawable.icon_usercard_show_uesrmedal_default, iv_achieve_medal_icon2);
                    if (manageMedalBean.size() > 2) {
                        iv_achieve_medal_icon3.setVisibility(View.VISIBLE);
                        ImageLoadManager.loadImageCircle(mContext, manageMedalBean.get(2).getMedal_url(),
                                R.drawable.icon_usercard_show_uesrmedal_default, R.drawable.icon_usercard_show_uesrmedal_default, iv_achieve_medal_icon3);
                    } else {
                        iv_achieve_medal_icon3.setVisibility(View.GONE);
                    }
                } else {
                    iv_achieve_medal_icon2.setVisibility(View.GONE);
                    iv_achieve_medal_icon3.setVisibility(View.GONE);
                }
            } else {
                // An empty list puts the placeholder in slot 1 and hides both other slots, the
                // same as the null case below.
                iv_achieve_medal_icon1.setImageResource(R.drawable.icon_usercard_show_uesrmedal_default);
                iv_achieve_medal_icon2.setVisibility(View.GONE);
                iv_achieve_medal_icon3.setVisibility(View.GONE);
            }
        }else {
            iv_achieve_medal_icon1.setImageResource(R.drawable.icon_usercard_show_uesrmedal_default);
            iv_achieve_medal_icon2.setVisibility(View.GONE);
            iv_achieve_medal_icon3.setVisibility(View.GONE);
        }

    }
    /**
     * 设置财富信息
     */
    private void setValueWealthInfo(JSONObject json) {
        long score = json.optLong("score");
        long score_up = json.optLong("score_up");
        long short_score = json.optLong("short_score");
        int grade = json.optInt("grade");
        String shotScore = formattingScore(short_score);
        String url_image = json.optString("image");
        iv_current_wealth_level.setVisibility(View.VISIBLE);
        iv_next_wealth_level.setVisibility(View.VISIBLE);
        tv_upgrade_wealth_value.setVisibility(View.VISIBLE);
        // From grade 28 upward the badge URL goes through Utils.getBigWealthUrl. The next-level
        // image checks grade + 1, so at grade 27 only the next badge is converted.
        if (grade >= 28) {
            url_image = Utils.getBigWealthUrl(url_image);
        }
        // ShowWealthUrlListener resizes the view to the bitmap's aspect ratio instead of letting
        // the loader set the bitmap directly.
        imageLoader.displayImage(url_image, iv_current_wealth_level, new ShowWealthUrlListener(iv_current_wealth_level));
        String next_image = json.optString("next_image");
        if ((grade + 1) >= 28) {
            next_image = Utils.getBigWealthUrl(next_image);
        }
        imageLoader.displayImage(next_image, iv_next_wealth_level, new ShowWealthUrlListener(iv_next_wealth_level));
        // View.setAlpha(float) exists from API 11, hence the version check; the next-level badge
        // is shown dimmed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iv_next_wealth_level.setAlpha(0.6f);
        }
        // For short_score 12500 the label reads "还差12,500蜜钻".
        if(! TextUtils.isEmpty(shotScore)){
            tv_upgrade_wealth_value.setText("还差" + shotScore + "蜜钻");
        }
        // Progress is the share of the level range already covered. With score 1000, score_up 3000
        // and short_score 500, scoreCount is 2000, scoreLeft is 1500 and the bar gets 0.75. A
        // non-positive scoreLeft shows 0, which also avoids dividing by a zero range.
        long scoreCount = score_up - score;
        long scoreLeft = scoreCount - short_score;
        if (scoreLeft <= 0) {
            tv_wealth_progress.setPercent(0);
        } else {
            tv_wealth_progress.setPercent((float) scoreLeft / scoreCount);
        }
    }

    /**
     * 设置主播等级信息
     */
    private void setValueStartInfo(JSONObject json) {
        // Same layout as the wealth version, but without grade-dependent URL conversion or
        // resizing; the amount is labelled 蜜金.
        long score = json.optLong("score");
        long score_up = json.optLong("score_up");
        long short_score = json.optLong("short_score");
        String shotScore = formattingScore(short_score);
        iv_current_start_level.setVisibility(View.VISIBLE);
        iv_next_start_level.setVisibility(View.VISIBLE);
        tv_upgrade_start_value.setVisibility(View.VISIBLE);
        imageLoader.displayImage(json.optString("image"), iv_current_start_level);
        imageLoader.displayImage(json.optString("next_image"), iv_next_start_level);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iv_next_start_level.setAlpha(0.6f);
        }
        if(! TextUtils.isEmpty(shotScore)){
            tv_upgrade_start_value.setText("还差" + shotScore + "蜜金");
        }
        // Same progress rule as for wealth: (score_up - score - short_score) / (score_up - score),
        // floored at 0.
        long scoreCount = score_up - score;
        long scoreLeft = scoreCount - short_score;
        if (scoreLeft <= 0) {
            tv_start_progress.setPercent(0);
        } else {
            tv_start_progress.setPercent((float) scoreLeft / scoreCount);
        }
    }

    // 加载圆角图片
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Each loaded bitmap passes through Utils.roundAndScale with 0 before it is shown.
            Bitmap bitmap = Utils.roundAndScale(response.getBitmap(), 0);
            iv.setImageBitmap(bitmap);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
    /**
     * Volley listener that shows a level badge at a fixed 15dp height, with a width scaled to keep
     * the bitmap's aspect ratio.
     */
    private class ShowWealthUrlListener implements ImageLoader.ImageListener {
        private LinearLayout.LayoutParams params;
        private ImageView mImageView;

        public ShowWealthUrlListener(ImageView mImageView) {
            this.mImageView = mImageView;
            // The view's parent must be a LinearLayout, or this cast throws.
            params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley first calls back with a null bitmap when the image is not cached, so only a
            // real bitmap resizes the view.
            if(response != null && response.getBitmap() != null){
                params.height = DensityUtil.dip2px(baseActivity, 15);
                // 15 * width / height is integer arithmetic done before dp conversion. A 60x20
                // bitmap gives 45dp wide, and fractions are truncated.
                params.width = DensityUtil.dip2px(baseActivity, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
                mImageView.setLayoutParams(params);
                mImageView.setImageBitmap(response.getBitmap());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
    /**
     * @Description: 格式化分数 如 1000 则转化为 1,000 的格式
     */
    private String formattingScore(long score) {
        // Works on the reversed digits: it cuts groups of three from the front, appends a comma
        // after every group but the last, then reverses the result back.
        String str = String.valueOf(score);
        if(TextUtils.isEmpty(str)){
            return null;
        }
        StringBuffer sb = new StringBuffer(str);
        sb = sb.reverse();
        String strtemp;
        String str4;
        String str2;
        // Both branches group the same way and differ only in the group count: length/3 when it
        // divides evenly, otherwise length/3 + 1, with the last group holding the one or two
        // leftover digits.
        if (sb.length() % 3 == 0) {
            str4 = sb.toString();
            // For 123456 the reversed 654321 makes 2 groups, 654,321, which reads 123,456 after
            // reversing.
            int str3 = sb.length() / 3;
            str2 = "";
            if (sb.length() < 3) {
                str2 = str4;
            } else {
                for (int i = 0; i < str3 - 1; i++) {
                    strtemp = str4.substring(0, 3);
                    str2 = str2 + strtemp + ",";
                    str4 = str4.substring(3, str4.length());
                }
                for (int i = str3 - 1; i < str3; i++) {
                    strtemp = str4.substring(0, str4.length());
                    str2 = str2 + strtemp;
                }
            }
        } else {
            str4 = sb.toString();
            String str1 = "";
            // For 1234567 the reversed 7654321 makes 3 groups, 765,432,1, which reads 1,234,567
            // after reversing.
            int str3 = sb.length() / 3 + 1;
            // Fewer than three digits get no comma and come back unchanged, because they are
            // reversed twice, e.g. 42.
            if (sb.length() < 3) {
                str1 = str4;
            } else {
                for (int i = 0; i < str3 - 1; i++) {
                    strtemp = str4.substring(0, 3);
                    str1 = str1 + strtemp + ",";
                    str4 = str4.substring(3, str4.length());
                }

                for (int i = str3 - 1; i < str3; i++) {
                    strtemp = str4.substring(0, str4.length());
                    str1 = str1 + strtemp;
                }
            }
            str2 = str1;
        }
        StringBuffer sb_out = new StringBuffer(str2);
        sb_out = sb_out.reverse();
        return sb_out.toString();
    }

    @Override
    public void onClick(View v) {
        // Rows do nothing while the card is blanked.
        if(isEmpty)
            return;
        switch (v.getId()) {
            case R.id.rl_other_profile:// 个人资料
                Intent intent = new Intent();
                intent.setClass(mContext, ProfileActivity.class);
                Bundle b = new Bundle();
                b.putInt("id", fuid);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.rl_other_wealth: {// 财富等级
                Intent intent1 = new Intent(baseActivity, HtmlDisplayActivity.class);
                intent1.putExtra("title", getString(R.string.wealth_detail_explain));
                // The detail page gets level wealth_grade - 1 along with the raw score bounds; all
                // values are zero if no achievement reply has arrived.
                String url = SharePrenceUtil.getHtmlRootUrl(mContext) + "/level/rich" +
                        "?level=" + (wealth_grade - 1) + "&score_down=" + wealth_score + "&score_up=" + wealth_score_up +
                        "&short_score=" + wealth_short_score;
                intent1.putExtra("url", url);
                startActivity(intent1);
            }
            break;
            case R.id.rl_other_star: {// 主播等级
                // Without an anchor image URL the row does nothing.
                if(TextUtils.isEmpty(starImageUrl)){
                    return;
                }
                Intent intent2 = new Intent(baseActivity, HtmlDisplayActivity.class);
                intent2.putExtra("title", getString(R.string.star_detail_explain));
                String[] shows = starImageUrl.split("_");
                // The level text is the last underscore-separated part of the image URL minus its
                // last four characters, so a URL ending in _12.png gives 12.
                String startLevel = shows[shows.length - 1].substring(0, shows[shows.length - 1].length() - 4);
                String url = SharePrenceUtil.getHtmlRootUrl(mContext) + "/level/anchor" +
                        "?level=" + start_grade + "&score_down=" + start_score + "&score_up=" + start_score_up +
                        "&short_score=" + start_short_score + "&startLve=" + startLevel;
                intent2.putExtra("url", url);
                startActivity(intent2);
            }
            break;
            case R.id.rl_other_army://守护军
            {
                // With no army (group id 0) the row does nothing.
                if(armyGroupId == 0)
                {
                    return;
                }
                Intent tintent= new Intent(baseActivity, TeamPersonActivity.class);
                tintent.putExtra("jid",armyGroupId);
                baseActivity.startActivity(tintent);
            }
            break;
            case R.id.rl_other_cloth://衣装
            {
                Intent intent3 = new Intent();
                // The outfit page opens as a web page when the server constant is "1" and a cloth
                // URL exists. With the constant set but no URL, the click does nothing. isMyself
                // is always 0 here.
                if("1".equals(ResourceManager.getConstantsString("user.profile.clothes.h5"))) {
                    String url = ResourceManager.getClothUrl();
                    if (!TextUtils.isEmpty(url)) {
                        intent3.setClass(mContext, HtmlDisplayActivity.class);
                        intent3.putExtra("type", 2);
                        intent3.putExtra("noTitleBar", true);
                        intent3.putExtra("url", url + String.format("?uid=%d&isMyself=%d&terminal=2&androidV=%s", fuid, 0, SystemInfo.getShareSystem().getA_appver()));
                        startActivity(intent3);
                    }
                }else {
                    intent3.setClass(mContext, MyClothActivity.class);
                    intent3.putExtra("id", fuid);
                    startActivity(intent3);
                }
            }break;
            case R.id.rl_other_vip://VIP
            {
                Intent intent4 = new Intent();
                // Same web-or-native choice for VIP, keyed on ResourceManager.getUseNewVip(); an
                // empty VIP URL makes the click do nothing.
                if(ResourceManager.getUseNewVip()) {
                    String url = ResourceManager.getVIPUrl();
                    if (!TextUtils.isEmpty(url)) {
                        url += String.format("?uid=%d&terminal=2&androidV=%s", fuid, SystemInfo.getShareSystem().getA_appver());
                        intent4.setClass(mContext, HtmlDisplayActivity.class);
                        intent4.putExtra("noTitleBar", true);
                        intent4.putExtra("url", url);
                        intent4.putExtra("type", 2);
                        startActivity(intent4);
                    }
                }else {
                    intent4.setClass(mContext, VipMoreActivity.class);
                    intent4.putExtra("id", fuid);
                    startActivity(intent4);
                }
            }break;
            case R.id.rl_other_medal:
            {
                Intent intent5 = new Intent();
                intent5.setClass(mContext, MedalMoreActivitys.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", fuid);
                intent5.putExtras(bundle);
                startActivity(intent5);
            }break;
            case R.id.rl_other_car:
            {
                // The vehicle web page gets the user id through a separate otherQuery extra rather
                // than in the URL.
                if(ResourceManager.getUserNewVehicle()){
                    Intent intent6 = new Intent();
                    intent6.setClass(mContext, HtmlDisplayActivity.class);
                    intent6.putExtra("type", 2);
                    intent6.putExtra("noTitleBar", true);
                    intent6.putExtra("url", ResourceManager.getVehicleUrl() + "/others" );
                    intent6.putExtra("otherQuery", "&uid=" +fuid);
                    startActivity(intent6);
                }else{
                    Intent intent6 = new Intent();
                    intent6.setClass(mContext,MotoringMoreActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("id", fuid);
                    intent6.putExtras(bundle1);
                    startActivity(intent6);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void updateMsgNum() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent messageEvent){
        if(messageEvent == null)
            return;
        // Only CARD_OTHER re-enables loading. It does not reload by itself; the next onResume
        // does.
        if(messageEvent.getType() == MessageEvent.Type.CARD_OTHER){
            isEmpty = false;
        }
    }

    /**
     * Blanks the card and blocks further loading until a CARD_OTHER event. Views exist only after
     * initView, so the view reset is skipped if this is called earlier, but the flag is still set.
     */
    public void emptyData(){
        this.isEmpty = true;
        if(iv_current_wealth_level != null){
            iv_current_wealth_level.setVisibility(View.GONE);
            iv_next_wealth_level.setVisibility(View.GONE);
            iv_current_start_level.setVisibility(View.GONE);
            iv_next_start_level.setVisibility(View.GONE);
            tv_upgrade_wealth_value.setVisibility(View.GONE);
            tv_upgrade_start_value.setVisibility(View.GONE);
            tv_wealth_progress.setPercent(0);
            tv_start_progress.setPercent(0);
            iv_achieve_myarmy.setVisibility(View.GONE);
            iv_achieve_cloth_icon.setImageResource(R.drawable.icon_no_fashion);
            iv_achieve_vip_icon.setImageResource(R.drawable.icon_usercard_show_vip_default);
            iv_achieve_motoring_icon.setImageResource(R.drawable.icon_usercard_show_roomcar_default);
            iv_achieve_medal_icon1.setVisibility(View.GONE);
            iv_achieve_medal_icon2.setVisibility(View.GONE);
            iv_achieve_medal_icon3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }
    
}
