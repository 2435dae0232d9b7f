/*
 * Lets the user pick one profile value from a list and returns it to the caller as a RESULT_OK
 * intent carrying a "context" string. The "title" extra chooses the mode: a single-pick list, a
 * four-step chain that starts at R.string.xiongwei, or a province, city and zone chain backed by
 * City queries. The title field also records the current step. Item clicks dispatch on it, and
 * mHandler moves to the next step by rewriting title, the collected picked1–3 and pid/cid/zid,
 * and then installing a fresh ProfileSelectAdaper with the flag and state for that step. Final
 * steps call setResult and finish.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.ProfileSelectAdaper;
import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.ZoneInfo;
import com.alsania.provider.City;
import com.alsania.utils.PersonalDataUtils;
import com.alsania.utils.RecycleUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProfileSelectActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Holds the string choices for the list modes; the handler swaps in a new list at each chain
     * step, and clicks read it by position.
     */
    private List<String> infos = new ArrayList<>();
    private ProfileSelectAdaper adaper;
    /**
     * Rows for the region chain; cityInfos and zoneInfos start empty and are filled only by the
     * City queries in handler cases 4 and 5.
     */
    private List<ProvinceInfo> provinceInfos = new ArrayList<>();
    private List<CityInfo> cityInfos = new ArrayList<>();
    private List<ZoneInfo> zoneInfos = new ArrayList<>();
    private TextView tv_title;
    /**
     * Holds the current step key, which every click compares against string resources; it starts
     * from the intent extra and the handler reassigns it.
     */
    private String title = "";
    /**
     * Values picked in earlier steps, joined into the returned string; in the region chain
     * picked1 holds the province name and picked2 the city name.
     */
    private String picked1 = "", picked2 = "", picked3 = "";
    /**
     * Region ids returned as extras, 0 until set; zid is assigned only in the zone step, which
     * finishes at once, so the city-only result always carries zid 0.
     */
    private int pid = 0, cid = 0, zid = 0;
    private Button btn_back;

    /**
     * Handles step changes on the thread that created it: what 1–3 advance the chain that starts
     * at R.string.xiongwei, 4 moves from province to city and 5 from city to zone, and msg.obj
     * always holds the picked value.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // Stage two: title now equals R.string.yaowei, so the next click sends what 2,
                    // and the header repeats the first pick in parentheses.
                    title = getString(R.string.yaowei);
                    picked1 = (String) msg.obj;
                    tv_title.setText(getString(R.string.xiongwei) +
                            "(" +
                            picked1 +
                            ")" +
                            getString(R.string.yaowei));
                    // Each step builds a new adapter around the replaced infos list rather than
                    // changing the existing adapter.
                    infos = PersonalDataUtils.getYaoInfo();
                    adaper = new ProfileSelectAdaper(ProfileSelectActivity.this, infos,
                            provinceInfos, cityInfos, zoneInfos);
                    adaper.setFlag(1);
                    adaper.setState(0);
                    mListView.setAdapter(adaper);
                    adaper.notifyDataSetChanged();
                    break;
                case 2:

                    title = getString(R.string.tunwei);
                    picked2 = (String) msg.obj;
                    tv_title.setText(getString(R.string.xiongwei) +
                            "(" +
                            picked1 +
                            ")" +
                            getString(R.string.yaowei) +
                            "(" +
                            picked2 +
                            ")" +
                            getString(R.string.tunwei));
                    infos = PersonalDataUtils.getTunInfo();
                    adaper = new ProfileSelectAdaper(ProfileSelectActivity.this, infos,
                            provinceInfos, cityInfos, zoneInfos);
                    adaper.setFlag(1);
                    adaper.setState(0);
                    mListView.setAdapter(adaper);
                    adaper.notifyDataSetChanged();
                    break;
                case 3:

                    title = getString(R.string.zhaobei);
                    picked3 = (String) msg.obj;
                    // The text size drops to 12 before the header grows to three picks in
                    // parentheses plus the last label.
                    tv_title.setTextSize(12);
                    tv_title.setText(getString(R.string.xiongwei) +
                            "(" +
                            picked1 +
                            ")" +
                            getString(R.string.yaowei) +
                            "(" +
                            picked2 +
                            ")" +
                            getString(R.string.tunwei) +
                            "(" +
                            picked3 +
                            ")" +
                            getString(R.string.zhaobei));
                    infos = PersonalDataUtils.getZaoInfo();
                    adaper = new ProfileSelectAdaper(ProfileSelectActivity.this, infos,
                            provinceInfos, cityInfos, zoneInfos);
                    adaper.setFlag(1);
                    // Only this last list step of the chain uses state 1, the same state onCreate
                    // gives the single-pick lists.
                    adaper.setState(1);
                    mListView.setAdapter(adaper);
                    adaper.notifyDataSetChanged();
                    break;
                case 4:
                    // Province picked: title becomes R.string.shengjishi, pid takes the province's
                    // getProSort value, and cityInfos is reloaded for that pid; infos passes
                    // through unchanged because flag 3 lists cities.
                    title = getString(R.string.shengjishi);
                    tv_title.setText(title);

                    ProvinceInfo proinfo = (ProvinceInfo) msg.obj;
                    pid = proinfo.getProSort();
                    picked1 = proinfo.getProName();
                    cityInfos = City.queryCity(pid);
                    adaper = new ProfileSelectAdaper(ProfileSelectActivity.this, infos,
                            provinceInfos, cityInfos, zoneInfos);
                    adaper.setFlag(3);
                    adaper.setState(0);
                    mListView.setAdapter(adaper);
                    adaper.notifyDataSetChanged();
                    break;
                case 5:
                    // City with zones picked: cid and picked2 come from the same CityInfo the
                    // click already looked at, and zoneInfos is queried again by its sort key.
                    title = getString(R.string.xianqu);
                    tv_title.setText(title);
                    CityInfo cinfo = (CityInfo) msg.obj;
                    cid = cinfo.getCitySort();
                    picked2 = cinfo.getCityName();
                    zoneInfos = City.queryZone(cinfo.getCitySort());
                    adaper = new ProfileSelectAdaper(ProfileSelectActivity.this, infos,
                            provinceInfos, cityInfos, zoneInfos);
                    adaper.setFlag(4);
                    adaper.setState(1);
                    mListView.setAdapter(adaper);
                    adaper.notifyDataSetChanged();
                    break;
            }
        }

    };

    /**
     * Empty because all setup happens in onCreate.
     */
    @Override
    public void init() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtil.clearList(cityInfos);
        RecycleUtil.clearList(infos);
        RecycleUtil.clearList(provinceInfos);
        RecycleUtil.clearList(zoneInfos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_select_tab);
        btn_back = findViewById(R.id.btn_nav_left);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_nav_title);
        // getExtras is used without a check, so the caller must always pass a bundle with a
        // "title" string.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        tv_title.setText(title);
        // Each known title picks its source list; a title that matches none leaves infos and
        // provinceInfos as the empty lists they started as.
        if (title.equals(getString(R.string.marry_status))) {
            infos = PersonalDataUtils.getMarryInfo();
        }
        if (title.equals(getString(R.string.stature))) {
            infos = PersonalDataUtils.getHeightInfo();
        }
        if (title.equals(getString(R.string.weight))) {
            infos = PersonalDataUtils.getWeightInfo();
        }
        if (title.equals(getString(R.string.blood))) {
            infos = PersonalDataUtils.getBloodInfo();
        }
        if (title.equals(getString(R.string.monthly_pay))) {
            infos = PersonalDataUtils.getMoneyInfo();
        }
        if (title.equals(getString(R.string.xiongwei))) {
            infos = PersonalDataUtils.getXiongInfo();
        }
        if (title.equals(getString(R.string.shengzhixiashi))) {
            provinceInfos = City.queryProvince();
        }
        mListView = (ListView) findViewById(R.id.lv_profile_selsect);
        adaper = new ProfileSelectAdaper(ProfileSelectActivity.this, infos, provinceInfos,
                cityInfos, zoneInfos);
        mListView.setAdapter(adaper);
        // Flag and state are paired per mode: the five single-pick lists use 1/1, the xiongwei
        // chain starts with 1/0 and the province list uses 2/0.
        if (title.equals(getString(R.string.marry_status))
                || title.equals(getString(R.string.stature))
                || title.equals(getString(R.string.weight))
                || title.equals(getString(R.string.blood))
                || title.equals(getString(R.string.monthly_pay))) {
            adaper.setFlag(1);
            adaper.setState(1);
        }
        if (title.equals(getString(R.string.xiongwei))) {
            adaper.setFlag(1);
            adaper.setState(0);
        }
        if (title.equals(getString(R.string.shengzhixiashi))) {
            adaper.setFlag(2);
            adaper.setState(0);
        }
        adaper.notifyDataSetChanged();
        // Clicks are handled by separate if blocks, not else-if. sendMessage only queues the
        // handler call, so title stays the same for the later checks in the same click, and only
        // the block for the current step runs.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (title.equals(getString(R.string.marry_status))
                        || title.equals(getString(R.string.stature))
                        || title.equals(getString(R.string.weight))
                        || title.equals(getString(R.string.blood))
                        || title.equals(getString(R.string.monthly_pay))) {
                    Intent intent = new Intent();
                    intent.setClass(ProfileSelectActivity.this, ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("context", infos.get(position));
                    intent.putExtras(bundle);
                    // Single-pick modes return the chosen string as is
                    // under "context".
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // The first three chain steps only pass the picked string to the handler, which
                // stores it in picked1, picked2 or picked3 and loads the next list.
                if (title.equals(getString(R.string.xiongwei))) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = infos.get(position);
                    mHandler.sendMessage(msg);
                }
                if (title.equals(getString(R.string.yaowei))) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = infos.get(position);
                    mHandler.sendMessage(msg);
                }
                if (title.equals(getString(R.string.tunwei))) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = infos.get(position);
                    mHandler.sendMessage(msg);
                }
                if (title.equals(getString(R.string.zhaobei))) {
                    Intent intent = new Intent();
                    intent.setClass(ProfileSelectActivity.this, ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // The result joins the picks with slashes and adds the literal " cup"; picks
                    // A, B, C and D give "A/B/C/D cup".
                    bundle.putString("context", picked1 +
                            "/" +
                            picked2 +
                            "/" +
                            picked3 +
                            "/" +
                            infos.get(position) +
                            " cup");
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Province list: the click passes the ProvinceInfo at this position to the
                // handler, which loads its cities.
                if (title.equals(getString(R.string.shengzhixiashi))) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = provinceInfos.get(position);
                    mHandler.sendMessage(msg);
                }
                if (title.equals(getString(R.string.shengjishi))) {
                    // cid is stored before the zone lookup so that the no-zone result below
                    // carries it; the list fetched here only decides the branch, and case 5
                    // queries it again.
                    cid = cityInfos.get(position).getCitySort();
                    List<ZoneInfo> zoneInfos2 = City.queryZone(cityInfos.get(position).getCitySort());
                    if (zoneInfos2.size() > 0) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = cityInfos.get(position);
                        mHandler.sendMessage(msg);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ProfileSelectActivity.this, ProfileActivity.class);
                        Bundle bundle = new Bundle();
                        // No zones: the result is "province,city" joined by a comma, e.g. P and C
                        // give "P,C", plus pid, cid and zid (still 0).
                        bundle.putString("context", picked1 + "," + cityInfos.get(position).getCityName());
                        bundle.putInt("pid", pid);
                        bundle.putInt("cid", cid);
                        bundle.putInt("zid", zid);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                if (title.equals(getString(R.string.xianqu))) {
                    // Zone picked: the result joins the three names with spaces, e.g. "P C Z", and
                    // carries pid, cid and zid as int extras.
                    zid = zoneInfos.get(position).getZoneID();
                    Intent intent = new Intent();
                    intent.setClass(ProfileSelectActivity.this, ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("context", picked1 +
                            " " +
                            picked2 +
                            " " +
                            zoneInfos.get(position).getZoneName());
                    bundle.putInt("pid", pid);
                    bundle.putInt("cid", cid);
                    bundle.putInt("zid", zid);
                    Utils.showLog("pid = " + pid + "cid = " + cid + "zid = " + zid);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void refresh(Object... params) {
    }

}
