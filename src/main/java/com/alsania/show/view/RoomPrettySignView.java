/*
 * Builds the special-number panel: three category tabs over a ViewPager of numbers shown six per
 * page, radio dots marking the page, and a placeholder text when a category is empty. The
 * constructor inflates the layout and creates the tab buttons. setData stores the three category
 * lists by tab label and shows the list for the current tab, and tab clicks swap the adapter to
 * another stored list. showBuyBeautifulNum asks for confirmation, then dismisses the outer dialog
 * passed at construction and queues a purchase task with mHandler.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.service.Task;
import com.alsania.show.adapter.RoomPrettyAdapter;
import com.alsania.show.bean.ShowProp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SystemScreenInfo;
import com.alsania.utils.Utils;
import com.alsania.view.MyAlterDialog;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RoomPrettySignView {
	private AudioShowActivity mActivity;
	private Context mContext;
	private View mView;
	private int mPositon = 0;
	private ViewPager vp_show_motor;
	private RadioGroup radioGroup;
	/**
	 * Page count for the list on screen; the page listener divides by it.
	 */
	private int motorSize;
	private RadioGroup.LayoutParams paramsMotor;
	private RoomPrettyAdapter beautifulNumPagerAdapter;
	/** 没数据时显示的文字 */
	private TextView tv_number_none;

	/**
	 * The lists start empty so that a category missing from the data still yields an empty list
	 * rather than null.
	 */
	private ArrayList<ShowProp> beautyNumHotList = new ArrayList<>();
	private ArrayList<ShowProp> beautyHighHotList = new ArrayList<>();
	private ArrayList<ShowProp> beautyMoneyHotList = new ArrayList<>();
	/**
	 * These labels serve as map keys in setData and as the values compared in handlerClickType, so
	 * they must match the data's keys.
	 */
	private String[] tabNameList = { "热门", "高大上", "奢华" };
	private LinearLayout ll_show_addtab;
	private LinearLayout ll_motor_container;

	/**
	 * Index of the selected tab; setData reads it to find the current tab's label.
	 */
	private int click_type = 0;
	private String tab_color_def = "#64ffffff";
	private String tab_color_selected = "#ffffff";
	private RoomPrettySignView.BeautifulNumClickTab clickBeautifulNum;

	private Handler mHandler;
	private MyDialog mDialog;

	public RoomPrettySignView(AudioShowActivity activity, MyDialog dialog,Handler mHandler) {
		this.mActivity = activity;
		this.mContext = mActivity.getApplicationContext();
		this.mHandler = mHandler;
		this.mDialog = dialog;
		initView();
	}

	private void initView() {
		mView = View.inflate(mContext, R.layout.show_prop_number_dialog, null);
		ll_motor_container = (LinearLayout) mView.findViewById(R.id.ll_motor_container);
		vp_show_motor = (ViewPager) mView.findViewById(R.id.vp_show_motor);
		// Registered once here, before any adapter exists; every later adapter reuses it.
		vp_show_motor.setOnPageChangeListener(new MyOnPageChangeListener());
		radioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup_motor);
		tv_number_none = (TextView) mView.findViewById(R.id.tv_number_none);
		tv_number_none.setVisibility(View.GONE);
		ll_show_addtab = (LinearLayout) mView.findViewById(R.id.ll_show_addtab);

		paramsMotor = new RadioGroup.LayoutParams(DensityUtil.dip2px(mContext, 7), DensityUtil.dip2px(mContext, 7));
		paramsMotor.rightMargin = DensityUtil.dip2px(mContext, 10);
		ll_motor_container.setVisibility(View.VISIBLE);
		// Called before initTitleView, which reads SystemScreenInfo.SYS_SCREEN_WIDTH to size the
		// tabs.
		SystemScreenInfo.getSystemInfo(mActivity);
		initTitleView();
	}

	public View getView() {
		return mView;
	}

	private void initTitleView() {
		// Joins all labels so its length gives the total character count, which is used to share
		// the screen width among the tabs.
		StringBuilder tempStrBuff = new StringBuilder();

		for (String aTabNameList : tabNameList) {
			tempStrBuff.append(aTabNameList);
		}

		for (String s : tabNameList) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			Button btnTab_setting = new Button(mActivity);
			btnTab_setting.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
			btnTab_setting.setTextColor(Color.parseColor(tab_color_def));

			btnTab_setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 17));
			btnTab_setting.setText(s);
			btnTab_setting.setPadding(0, 1, 0, 0);
			btnTab_setting.setSingleLine();
			// Each button gets its own listener instance; the field keeps only the last one.
			clickBeautifulNum = new RoomPrettySignView.BeautifulNumClickTab();
			btnTab_setting.setOnClickListener(clickBeautifulNum);
			// Width is the screen width divided by the total characters, times this label's
			// length, minus 50 px, with the division done first. A 1080 px screen and 7 characters
			// give 1080 / 7 = 154, so a two-character tab is 258 and a three-character tab is 412.
			// With three labels the first branch is not taken.
			if (tabNameList.length > 3) {
				params.width = SystemScreenInfo.SYS_SCREEN_WIDTH / (tempStrBuff.length() + 1) * s.length() - 50;
			} else {
				params.width = SystemScreenInfo.SYS_SCREEN_WIDTH / tempStrBuff.length() * s.length() - 50;
			}

			params.setMargins(20, 0, 20, 0);
			ll_show_addtab.addView(btnTab_setting, params);
		}

		// The first tab starts highlighted, matching click_type's initial value of 0.
		Button btnFirst = (Button) ll_show_addtab.getChildAt(0);
		Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_gift_tab_background);
		btnFirst.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
		btnFirst.setTextColor(Color.parseColor(tab_color_selected));
	}

	/**
	 * 设置数据
	 */
	public void setData(LinkedHashMap<String, ArrayList<ShowProp>> showPropMap) {
		ArrayList<ShowProp> curList = click_type == 1 ? beautyHighHotList : click_type == 2 ? beautyMoneyHotList : beautyNumHotList;
		if (showPropMap != null && showPropMap.size() > 0) {
			// A list is replaced only when its key is present, so a missing category keeps its
			// previous list.
			if (showPropMap.get(tabNameList[0]) != null) {
				beautyNumHotList = showPropMap.get(tabNameList[0]);
			}

			if (showPropMap.get(tabNameList[1]) != null) {
				beautyHighHotList = showPropMap.get(tabNameList[1]);
			}
			if (showPropMap.get(tabNameList[2]) != null) {
				beautyMoneyHotList = showPropMap.get(tabNameList[2]);
			}
			// Reads the label of the button at click_type and recomputes the page count from that
			// tab's list.
			Button btnTabType = (Button) ll_show_addtab.getChildAt(click_type);
			String scrollTabNam = btnTabType.getText().toString();
			if (scrollTabNam.equals(tabNameList[1])) {
				curList = beautyHighHotList;
			} else if (scrollTabNam.equals(tabNameList[2])) {
				curList = beautyMoneyHotList;
			} else {
				curList = beautyNumHotList;
			}
			// Pages of six, rounded up: 7 items give 7 / 6 + 1 = 2.
			if (curList.size() % 6 == 0) {
				motorSize = curList.size() / 6;
			} else {
				motorSize = curList.size() / 6 + 1;
			}

			if (curList.isEmpty() || curList == null) {
				tv_number_none.setVisibility(View.VISIBLE);
			} else {
				if (curList.size() > 0) {
					tv_number_none.setVisibility(View.INVISIBLE);
				}
			}
			addRadioButton(motorSize);
		} else {
			tv_number_none.setVisibility(View.VISIBLE);
		}
		// The adapter receives the selected tab's list, even after the placeholder branch for a
		// null or empty map.
		beautifulNumPagerAdapter = new RoomPrettyAdapter(mContext, curList,this);
		vp_show_motor.setAdapter(beautifulNumPagerAdapter);
	}

	/**
	 * 点击分类的tab
	 */
	private void handlerClickType(View view) {
		// Ignores rapid repeat taps before any tab state changes.
		if (Utils.isFastClick())
			return;
		// Clears the underline and dims every tab, then highlights only the clicked one, so
		// exactly one tab looks selected.
		for (int i = 0; i < ll_show_addtab.getChildCount(); i++) {
			Button btnTab = (Button) ll_show_addtab.getChildAt(i);
			btnTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			btnTab.setTextColor(Color.parseColor(tab_color_def));
		}
		Button btnTab = (Button) view;
		String curbtnStrTab = btnTab.getText().toString();
		Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_gift_tab_background);
		btnTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
		btnTab.setTextColor(Color.parseColor(tab_color_selected));

		ArrayList<ShowProp> filterBeautyNumList = new ArrayList<>();
		// The tab is identified by its label text. An unmatched label leaves click_type unchanged
		// and shows a fresh empty list.
		if (curbtnStrTab.equals("热门")) {
			click_type = 0;
			filterBeautyNumList = beautyNumHotList;
		} else if (curbtnStrTab.equals("高大上")) {
			click_type = 1;
			filterBeautyNumList = beautyHighHotList;
		} else if (curbtnStrTab.equals("奢华")) {
			click_type = 2;
			filterBeautyNumList = beautyMoneyHotList;
		}

		// Dots are rebuilt for a non-empty list; an empty one clears them and shows the placeholder.
		if (filterBeautyNumList != null && filterBeautyNumList.size() > 0) {
			tv_number_none.setVisibility(View.INVISIBLE);
			if (filterBeautyNumList.size() % 6 == 0) {
				motorSize = filterBeautyNumList.size() / 6;
			} else {
				motorSize = filterBeautyNumList.size() / 6 + 1;
			}
			addRadioButton(motorSize);
		} else {
			tv_number_none.setVisibility(View.VISIBLE);
			motorSize = 0;
			addRadioButton(motorSize);
		}
		beautifulNumPagerAdapter = new RoomPrettyAdapter(mActivity, filterBeautyNumList,this);
		vp_show_motor.setAdapter(beautifulNumPagerAdapter);
	}

	/**
	 * Only the number's admin_pid is sent, under this task code, and the request goes through the
	 * activity together with mHandler.
	 */
	private void buyBeautifulNum(ShowProp motorVehicles) {
		HashMap<Object,Object> prettyParams = new HashMap<>();
		prettyParams.put("adminPropId",motorVehicles.admin_pid);
		Task buyPretty = new Task(Task.TASK_BUY_PRETTY,prettyParams);
		mActivity.addTask(buyPretty,mContext,mHandler);
	}

	/**
	 * 分类tab的点击事件
	 */
	class BeautifulNumClickTab implements View.OnClickListener {

		public BeautifulNumClickTab() {

		}

		@Override
		public void onClick(View v) {
			handlerClickType(v);
		}
	}

	/**
	 * Same rule as the other panels: dots only for two or more pages, with the first one checked.
	 */
	private void addRadioButton(int size) {
		radioGroup.removeAllViews();

		if (size > 1) {
			for (int i = 0; i < size; i++) {
				RadioButton rbnt = new RadioButton(mContext);
				rbnt.setButtonDrawable(new BitmapDrawable());
				rbnt.setBackgroundResource(R.drawable.show_chestbox_radio);
				rbnt.setLayoutParams(paramsMotor);
				radioGroup.addView(rbnt);
			}
			((RadioButton) (radioGroup.getChildAt(0))).setChecked(true);
		}
	}

	public void showBuyBeautifulNum(final ShowProp showPropBean) {
		if(showPropBean==null) return;
		// Status 2 blocks the purchase with a toast before any dialog opens.
		if (showPropBean.status == 2) {
			Toast.makeText(mContext, "该靓号已售出，无法购买", Toast.LENGTH_SHORT).show();
			return;
		}

		String liang = "" +showPropBean.name;
		Utils.showMyAlterDialog(mActivity, "确定购买靓号", "" + liang, "" + showPropBean.duration, new MyAlterDialog
				.AlterDialogCallBack() {
			@Override
			public void callBack() {
				if (Utils.isFastClick())
					return;
				// The outer panel dialog, if one was given, closes before the request is queued.
				if (mDialog != null) {
					mDialog.dismiss();
				}
				buyBeautifulNum(showPropBean);
			}
		}, new MyAlterDialog.AlterDialogCallBack() {
			@Override
			public void callBack() {
				// The cancel path applies only the fast-click guard and does nothing further.
				if (Utils.isFastClick())
					return;
			}
		});
	}

	/**
	 * 靓号Pager的changelisenter
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Maps the page position onto a dot index.
			int pos = position % motorSize;
			((RadioButton) radioGroup.getChildAt(pos)).setChecked(true);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}
	}
}
