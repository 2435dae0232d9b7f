/*
 * Shows the medals of the user whose id arrives in the intent, split over two pager tabs, and lets
 * medal display be changed through the medal service. onCreate decides from the logged-in id
 * whether this is the viewer's own page. init builds the tabs and fires a GET to the medal
 * service. parseMedalShow copies the counts, level image URLs and medal lists into fields, hands
 * the lists to the two fragments and fills the header. changeMedalStatus sends a medal action to
 * the same service, and parseChangeMedalShow pushes the returned lists back into the fragments,
 * which the adapter's getItem must have stored beforehand.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetUserMedalParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.AnchorMedal;
import com.alsania.show.bean.UserMedal;
import com.alsania.show.fragment.AnchorMedalFragment;
import com.alsania.show.fragment.UserMedalFragment;
import com.alsania.utils.MYConstants;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

public class MedalMoreActivitys extends BaseActivity {
    private ImageLoader imageLoader;
    private Button btn_nav_left;
    private TextView title_tv,tv_medal_anchor_level,tv_medal_more_level,tv_medal_num;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Tab titles in order; position 0 is the user medal tab and 1 the anchor medal tab, matching
     * MyPagerAdapter.getItem.
     */
    private ArrayList<String> titlelist = new ArrayList<String>();//标题集合
    /**
     * Assigned by MyPagerAdapter.getItem when the pager creates that page, not in this class's
     * setup; null until then.
     */
    private UserMedalFragment userMedalFragment;
    private AnchorMedalFragment anchorMedalFragment;
    private MyPagerAdapter adapter;
    private int currentColor;
    /**
     * Id of the user whose medals are shown; 0 if the intent carries no "id" extra, and that 0
     * then goes into the request path.
     */
    private int id;
    private int display_width;
    /**
     * 1 when viewing one's own medals, 2 otherwise; passed to GetUserMedalParser and to both
     * fragments' setData.
     */
    private int type;
    private LinearLayout ll_user_medal;
    private ImageView iv_medal_level;
    private LoginResultInfo resultInfo;
    private boolean isUser;
    /**
     * Filled from responses; a key missing from a response leaves the earlier value, so before the
     * first answer the ints read 0 and the URLs null.
     */
    private int user_max_show,anchor_max_show,user_level,anchor_level;
    private String user_level_url,anchor_level_url;
    private ArrayList<UserMedal> medal_user;
    private ArrayList<AnchorMedal> medal_anchor;
    private ImmersiveStatusBar mStatusBar;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.medal_more_layout);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        id = getIntent().getIntExtra("id", 0);
        imageLoader = ImageLoader.getInstance(this);
        resultInfo = SharePrenceUtil
                .getLonginInfo(this);
        // Compares the logged-in id with the viewed id: logged in as 100 and opening id 100 gives
        // type 1 and isUser true, while opening 200 gives type 2 with isUser left false.
        if(resultInfo.getUserId() == id){
            type = 1;
            isUser = true;
        }else{
            type = 2;
        }
        // init reads isUser, so the type decision has to come first.
        init();
        // Runs after init because mStatusBar is only looked up there.
        StatusBarUtil.setLightMode(this,mStatusBar,R.color.navigationbar_bg,true);
    }


    @Override
    public void refresh(Object... params) {

    }


    /**
     * 初始化
     */
    @Override
    public void init() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        title_tv = (TextView) findViewById(R.id.tv_nav_title);
        btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
        ll_user_medal = (LinearLayout) findViewById(R.id.ll_user_medal);
        tv_medal_more_level = (TextView) findViewById(R.id.tv_medal_more_level);
        iv_medal_level = (ImageView) findViewById(R.id.iv_medal_level);
        tv_medal_num = (TextView) findViewById(R.id.tv_medal_num);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        // 默认指示器颜色
        currentColor = MYConstants.theme_color;
        display_width = getResources().getDisplayMetrics().widthPixels;
        // The owner gets the anchor_medal_tip title and the level header block; anyone else gets
        // user_medal_tip and the block is removed from layout with GONE.
        if(isUser){
            title_tv.setText(getResources().getString(R.string.anchor_medal_tip));
            ll_user_medal.setVisibility(View.VISIBLE);
        }else{
            title_tv.setText(getResources().getString(R.string.user_medal_tip));
            ll_user_medal.setVisibility(View.GONE);
        }
        titlelist.add("用户勋章");
        titlelist.add("天仙勋章");
        // 初始化viewpager的适配器
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titlelist);
        pager.setAdapter(adapter);
        // Page type 1 is set on the strip here and put back to 0 in onDestroy.
        tabs.setPageType(1, this);
        // The screen width in pixels is handed to the strip together with the pager.
        tabs.setViewPager(pager, this, display_width);
        tabs.setHomeTag();
        tabs.setDividerStyle(1);
        tabs.setIndicatorColor(currentColor);
        tabs.setCurrentPosition(0);
        pager.setCurrentItem(0);
        btn_nav_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // Starts the load last, once every view the response fills has been bound.
        getMedalShow();
    }

    public void getMedalShow(){
        EnBaseHttpParams params = new EnBaseHttpParams();
        // The id is turned into a string and placed in the path, e.g. id 123 gives
        // "v2/medalservice/medals/123".
        String path = String.format("v2/medalservice/medals/%s",id + "");
        String url = EnBaseHttpRequest.getUrlWithPath(path,1);
        // The parser is built with type, the same value later passed to the fragments' setData.
        GetUserMedalParser parser = new GetUserMedalParser(type);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url,params,parser,this);
        request.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object obj) {
                // The parser result is taken as a HashMap; parseMedalShow does nothing when it is
                // null.
                HashMap map = (HashMap) obj;
                parseMedalShow(map);
            }
        });

    }

    /**
     * Only a status equal to NETWORK_STATUS_OK_CODE updates state; any other status shows the
     * server message as a toast and leaves every field unchanged.
     */
    private void parseMedalShow(HashMap<Object, Object> map){
        if (map != null) {
            // The status entry is unboxed directly, so a non-null map must carry an Integer under
            // the status key.
            int status = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                if(map.get("user_max_show") != null){
                    user_max_show = (Integer) map.get("user_max_show");
                }
                if(map.get("user_level") != null){
                    user_level = (Integer) map.get("user_level");
                }
                if(map.get("anchor_max_show") != null){
                    anchor_max_show = (Integer) map.get("anchor_max_show");
                }
                if(map.get("anchor_level") != null){
                    anchor_level = (Integer) map.get("anchor_level");
                }
                if(map.get("user_level_url") != null){
                    user_level_url = (String) map.get("user_level_url");
                }
                if(map.get("anchor_level_url") != null){
                    anchor_level_url = (String) map.get("anchor_level_url");
                }
                // The lists are overwritten even with null; a null or empty list skips setData, so
                // that fragment keeps whatever it showed before.
                medal_user = (ArrayList<UserMedal>) map.get("medal_user");
                medal_anchor = (ArrayList<AnchorMedal>) map.get("medal_anchor");
                if(medal_user != null && medal_user.size() > 0){
                    userMedalFragment.setData(medal_user,type);
                }
                if(medal_anchor != null && medal_anchor.size() > 0){
                    anchorMedalFragment.setData(medal_anchor,type);
                }
                // Fills the header from the user-level values just stored, user_level_url and
                // user_max_show.
                initAnchorMedalLevel();
            } else {
                Utils.showToast(MedalMoreActivitys.this, msg);
            }
        }
    }

    /**
     * Asks the service to apply action to medalId for the viewed user; the answer is parsed with
     * the same parser type as the initial load.
     */
    public void changeMedalStatus(int medalId,int action){
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("medalId",medalId);
        params.addJsonBodyParams("action",action);
        // The "/manage" suffix is joined to the id before formatting, so id 123 gives
        // "v2/medalservice/medals/123/manage".
        String path = String.format("v2/medalservice/medals/%s",id + "/manage");
        String url = EnBaseHttpRequest.getUrlWithPath(path,1);
        GetUserMedalParser parser = new GetUserMedalParser(type);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url,params,parser,this);
        // Uses startRequest rather than startGetRequest, with medalId and action carried as JSON
        // body params.
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object obj) {
                HashMap map = (HashMap) obj;
                parseChangeMedalShow(map);
            }
        });
    }

    /**
     * Same handling as parseMedalShow, except the level URLs are not read and the header views are
     * not refreshed, so only the counts, levels and the fragments' lists change.
     */
    private void parseChangeMedalShow(HashMap<Object, Object> map){
        if (map != null) {
            int status = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                if(map.get("user_max_show") != null){
                    user_max_show = (Integer) map.get("user_max_show");
                }
                if(map.get("user_level") != null){
                    user_level = (Integer) map.get("user_level");
                }
                if(map.get("anchor_max_show") != null){
                    anchor_max_show = (Integer) map.get("anchor_max_show");
                }
                if(map.get("anchor_level") != null){
                    anchor_level = (Integer) map.get("anchor_level");
                }
                medal_user = (ArrayList<UserMedal>) map.get("medal_user");
                medal_anchor = (ArrayList<AnchorMedal>) map.get("medal_anchor");
                if(medal_user != null && medal_user.size() > 0){
                    userMedalFragment.setData(medal_user,type);
                }
                if(medal_anchor != null && medal_anchor.size() > 0){
                    anchorMedalFragment.setData(medal_anchor,type);
                }
            } else {
                Utils.showToast(MedalMoreActivitys.this, msg);
            }
        }
    }



    /**
     * Puts the user-level image, the user max-show count and the user level label into the shared
     * header views.
     */
    public void initAnchorMedalLevel(){
        imageLoader.displayImage(user_level_url,iv_medal_level);
        tv_medal_num.setText(user_max_show + "");
        tv_medal_more_level.setText(getResources().getString(R.string.medal_more_user_level));
    }

    /**
     * Writes the anchor-level image, anchor max-show count and star level label into the same
     * three views, replacing what initAnchorMedalLevel put there.
     */
    public void initUserMedalLevel(){
        imageLoader.displayImage(anchor_level_url,iv_medal_level);
        tv_medal_num.setText(anchor_max_show + "");
        tv_medal_more_level.setText(getResources().getString(R.string.medal_more_star_level));
    }

    @Override
    protected void onDestroy() {
        // Returns the strip's page type to 0 before the activity is torn down.
        tabs.setPageType(0, this);
        super.onDestroy();
    }

    /**
     * Serves one page per title; the page count is the size of the title list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titlelists = new ArrayList<String>();

        public MyPagerAdapter(FragmentManager fm, ArrayList<String> titlelist) {
            super(fm);
            // Keeps the activity's own titlelist instead of a copy, replacing the empty list made
            // at declaration.
            titlelists = titlelist;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titlelists.get(position);
        }

        @Override
        public int getCount() {
            return titlelists.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the user medal fragment and any other position the anchor one,
            // each for the viewed id, and stores it in the activity field so the parse methods can
            // call setData on it.
            if (position == 0) {
                userMedalFragment = UserMedalFragment.newInstance(id);
                return userMedalFragment;
            } else {
                anchorMedalFragment = AnchorMedalFragment.newInstance(id);
                return anchorMedalFragment;
            }

        }
    }

}
