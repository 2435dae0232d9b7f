/*
 * Lets the user pick a country/area code from a list sorted by the uppercased pinyin first letter
 * of each area name, with a side letter bar for jumping to a letter. Tapping an entry returns it
 * in the "chooseAreaInfo" extra with result code AREA_CODE_RESPONSE_CODE and closes the screen;
 * the back button closes without a result.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.SortAdapter;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.utils.Utils;
import com.alsania.view.CharacterParser;
import com.alsania.view.PinyinComparator;
import com.alsania.view.SideBar;

import java.util.Collections;
import java.util.List;

public class ChooseAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener ,View.OnClickListener,SideBar.OnTouchingLetterChangedListener{
	private Button mLeftButton;
	private TextView mTitle;
	private ListView mListView;
	private SortAdapter mAdapter;
	private SideBar mSideBar;

	private CountryAreaInfo mCountryAreaInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_country_area);
		init();
	}

	@Override
	public void init() {
		mLeftButton=(Button) findViewById(R.id.btn_nav_left);
		mLeftButton.setOnClickListener(this);
		mTitle=(TextView) findViewById(R.id.tv_nav_title);
		mTitle.setText("选择分区号");
		
		// getData() sets each entry's sort letter and sorts the list before the adapter receives
		// it.
		mAdapter=new SortAdapter(this, getData());
		mListView = (ListView) findViewById(R.id.lv_country_content);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		mSideBar=(SideBar) findViewById(R.id.fast_scroller);
		mSideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	public void refresh(Object... obj) {

	}
	/**
	 * Returns a null or empty list unchanged. Otherwise it tags each entry with its letter and
	 * sorts in place.
	 */
	private List<CountryAreaInfo> getData() {
		List<CountryAreaInfo> countAreas=Utils.getCountArea();
		if(null!=countAreas && !countAreas.isEmpty()){
			//实例化汉字转拼音类
			CharacterParser characterParser = CharacterParser.getInstance();

			for(int i=0; i<countAreas.size();i++){
				//汉字转换成拼音
				String pinyin = characterParser.getSelling(countAreas.get(i).getAreaName());
				// Takes the uppercased first character of the pinyin: "zhongguo" gives "Z".
				// Anything outside A–Z is grouped under "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if(sortString.matches("[A-Z]")){
					countAreas.get(i).setSortLetters(sortString.toUpperCase());
				}else{
					countAreas.get(i).setSortLetters("#");
				}
			}
			// 根据a-z进行排序源数据
			Collections.sort(countAreas, new PinyinComparator());
		}
		return countAreas;
	}


	/**
	 * 点击列表项时触发此方法，返回选中的分区
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		mCountryAreaInfo = (CountryAreaInfo) mAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("chooseAreaInfo", mCountryAreaInfo);
		// The caller tells this reply apart by the result code, not by RESULT_OK.
		setResult(NetworkConstant.AREA_CODE_RESPONSE_CODE, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 右边滚动条触发此方法
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		//该字母首次出现的位置
		int position = mAdapter.getPositionForSection(s.charAt(0));
		// -1 means no entry starts with that letter, so the list stays where it is.
		if(position != -1){
			mListView.setSelection(position);
		}

	}

}
