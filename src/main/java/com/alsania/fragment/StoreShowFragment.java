/*
 * Shows the store screen: a title bar with a back button, the user's balance, and a tabbed pager
 * of car, VIP and guard items. onCreate reads the starting tab and the login info. initView finds
 * the views and calls getInfos, which queues request 200025 for the user's id. The reply arrives
 * on handler, which forwards what, obj and arg1 to refresh; refresh fills the lists, builds one
 * child fragment per tab and only then attaches the adapter, tab strip and starting page.
 * changeColor sets the tab indicator colour and keeps the last background drawable so that the
 * next call can fade from it.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.VIPDetial;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.StorePropBean;
import com.alsania.show.bean.StoreVehicleBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.fragments.StoreFragment;
import com.alsania.ui.fragments.VehicleFragment;
import com.alsania.ui.fragments.VipFragment;
import com.alsania.ui.fragments.WardFragment;
import com.alsania.utils.MYConstants;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PagerSlidingAnchorRankStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreShowFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private Button leftMenu_btn;
    public TextView mMoneyView;
    private PagerSlidingAnchorRankStrip mTabs;
    private ViewPager mViewPager;
    private BaseActivity baseActivity;
    private ArrayList<String> titlelist = new ArrayList<String>();
    /**
     * Default indicator colour. initView replaces it with MYConstants.theme_color before
     * changeColor first uses it.
     */
    private int currentColor = 0xFFFF0000;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Layered background kept from the previous changeColor call; it is null until the first call,
     * which therefore skips the fade.
     */
    private Drawable oldBackground = null;
    private List<PropInfo> prop = new ArrayList<PropInfo>();
    private List<StoreVehicleBean> vehicle = new ArrayList<StoreVehicleBean>();
    private List<StorePropBean> ward = new ArrayList<StorePropBean>();
    private List<VIPDetial> vips = new ArrayList<VIPDetial>();
    private Context mContext;

    /**
     * Index of the tab to open first, taken from the "currentItem" argument and applied in refresh
     * only once the pager has an adapter.
     */
    private int currentItem;
    private StorePagerAdapter adapter;
    private LoginResultInfo resultInfo;
    private TextView total_tv;
    /**
     * Receives task results on the thread this Handler was created on; message.what carries the
     * request id that refresh switches on, and message.obj carries the result map.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (handler == null) {
                return;
            }
            refresh(message.what, message.obj, message.arg1);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    baseActivity.finish();
                    break;
            }
        }
    };

    /**
     * 创建一个新的实例
     */
    public static StoreShowFragment getInstance(int num) {
        // Factory that stores the starting tab in the arguments; onCreate reads them through
        // getArguments(), so creating the fragment any other way leaves bundle null there.
        StoreShowFragment storeShowFragment = new StoreShowFragment();
        Bundle args = new Bundle();
        args.putInt("currentItem", num);
        storeShowFragment.setArguments(args);
        return storeShowFragment;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        Bundle bundle = getArguments();
        currentItem = bundle.getInt("currentItem", 0);
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        // Titles are added in car, VIP, guard order, and this must match the order in which
        // refresh adds fragments, because the adapter pairs them by position.
        titlelist.add(getResources().getString(R.string.store_tab_cars));
        titlelist.add(getResources().getString(R.string.store_tab_vip));
        titlelist.add(getResources().getString(R.string.store_tab_guard));
        // resultInfo supplies the uid for getInfos; it is read once here, so a later login change
        // is not seen by this instance.
        resultInfo = SharePrenceUtil.getLonginInfo(mContext);
        super.onCreate(saveInstanceState);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        mViewPager.removeAllViews();
        super.onDestroy();
    }


    @Override
    protected View setView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.store_content, null);
        return view;
    }

    @Override
    protected void initView() {
        total_tv = (TextView) findViewById(R.id.tv_notification_num);
        leftMenu_btn = (Button) findViewById(R.id.btn_nav_left);
        mMoneyView = (TextView) findViewById(R.id.textView_store_my_money);
        TextView title = (TextView) findViewById(R.id.tv_nav_title);
        title.setText(getResources().getString(R.string.store_title_right));
        leftMenu_btn.setOnClickListener(clickListener);
        mTabs = (PagerSlidingAnchorRankStrip) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        currentColor = MYConstants.theme_color;
        mTabs.setTextColor(getResources().getColor(R.color.ccapl_gray_font));
        // The pager has no adapter until the reply to this request reaches refresh.
        getInfos();
    }

    /**
     * 获取商城道具、座驾、VIP、守护列表
     */
    private void getInfos() {
        HashMap<Object, Object> requestParams = new HashMap<Object, Object>();
        requestParams.put("uid", resultInfo.getUserId());
        // 200025 is the request id; refresh handles only this id, matching it against
        // message.what.
        Task task = new Task(Task.TASK_GET_STORE_PROP, requestParams);
        baseActivity.addTask(task, mContext, handler);
    }


    /**
     * Selects a tab by position: 0 cars, 1 VIP, 2 guard, following the titlelist order.
     */
    public void switchPager(int index) {
        mViewPager.setCurrentItem(index);

    }


    /**
     * obj[0] is the request id and obj[1] the result map; a null map ends the call, and obj[2],
     * the message's arg1, is not read.
     */
    public void refresh(Object... obj) {

        int flag = (Integer) obj[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) obj[1];
        if (result == null) {
            return;
        }
        switch (flag) {
            case Task.TASK_GET_STORE_PROP:
                // On a non-zero status a toast shows the server message, and the tabs are still
                // built below from whatever the list fields already hold, which on a first load
                // are the empty initial lists.
                int statuscode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                if (statuscode == 0) {
                    // The reply keys are "money", "props", "vehiclePropsBean", "vips" and
                    // "wardPropsBean"; each list field is replaced wholesale by the value under
                    // its key.
                    int money = (Integer) result.get("money");
                    mMoneyView.setText(money + "");
                    prop = (List<PropInfo>) result.get("props");
                    vehicle = (List<StoreVehicleBean>) result.get("vehiclePropsBean");
                    vips = (List<VIPDetial>) result.get("vips");
                    ward = (List<StorePropBean>) result.get("wardPropsBean");
                } else {
                    Utils.showToast(mContext, message);
                }
                VehicleFragment vf = new VehicleFragment(vehicle, this);
                VipFragment vp = new VipFragment(vips, this);
                new StoreFragment(prop, this);
                WardFragment wf = new WardFragment(ward, this);
                // The order here has to match titlelist, because getItem returns
                // fragmentList.get(position) while getCount counts titles; three titles and three
                // fragments line up one to one.
                fragmentList.add(vf);
                fragmentList.add(vp);
                fragmentList.add(wf);
                if (titlelist.size() > 0) {
                    adapter = new StorePagerAdapter(getChildFragmentManager(), titlelist);
                    mViewPager.setAdapter(adapter);
                    // Converts 4 dp to pixels for the gap between pages; on a screen with density
                    // 3.0 this gives 12 px.
                    final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4,
                            getResources().getDisplayMetrics());
                    mViewPager.setPageMargin(padding);
                    // The strip is bound only after setAdapter. After that the colour is applied,
                    // the strip position is reset to 0, and the pager moves to the requested
                    // starting tab.
                    mTabs.setViewPager(mViewPager);
                    changeColor(currentColor);
                    mTabs.setCurrentPosition(0);
                    mViewPager.setCurrentItem(currentItem);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void updateMsgNum() {
        // A null total hides the badge; any other string, including "0", is shown as it is.
        String otalNum = NotificationNumber.getShareNotificationNum().getTotalNum();
        if (otalNum == null) {
            total_tv.setVisibility(View.GONE);
        } else {
            total_tv.setText(otalNum);
            total_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves, by position, the fragments that refresh has already created. getItem never builds
     * new ones, so fragmentList must hold at least getCount() entries before the adapter is set.
     */
    public class StorePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titlelists = new ArrayList<String>();

        public StorePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            titlelists = titles;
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
            return fragmentList.get(position);
        }
    }

    /**
     * Sets the tab indicator colour and, on API 11 and up, builds a layered background of the
     * colour plus a second layer. The first call only stores that drawable. Each later call builds
     * a TransitionDrawable from the stored drawable to the new one, fades over 200 ms, and then
     * stores the new one.
     */
    private void changeColor(int newColor) {
        mTabs.setIndicatorColor(newColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Drawable colorDrawable = new ColorDrawable(newColor);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[]
                    {colorDrawable, bottomDrawable});
            if (oldBackground == null) {
                // Below API 17 the drawable is given drawableCallback, so its scheduled animation
                // steps run through handler.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                    ld.setCallback(drawableCallback);
            } else {
                TransitionDrawable td = new TransitionDrawable(new Drawable[]
                        {oldBackground, ld});
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                    td.setCallback(drawableCallback);
                td.startTransition(200);
            }
            oldBackground = ld;
        }
        currentColor = newColor;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * Routes drawable animation scheduling to handler: scheduleDrawable posts the Runnable at the
     * given uptime and unscheduleDrawable removes it, while invalidation requests are ignored.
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

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
