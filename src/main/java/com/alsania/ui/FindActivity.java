/*
 * Hosts one fragment named by the className extra, under a title bar showing the title extra,
 * adding it to the find_content container in init. When the type extra is anything other than 1,
 * its default, a right-hand button opens FriendActivity for the logged-in user's id.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.ui.R;
import com.alsania.utils.SharePrenceUtil;

/**
 * 发现界面
 * 
 * 
 */
public class FindActivity extends BaseActivity implements View.OnClickListener{
	private String fragmentName;// 需要显示的Fragment的名字
	private String title;// 标题
	private int mActivityType = 1;
	
	private Button right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_content_layout);
		fragmentName = getIntent().getStringExtra("className");
		title = getIntent().getStringExtra("title");
		mActivityType = getIntent().getIntExtra("type", 1);
		init();
	}

	@Override
	public void init() {
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_nav_title);
		right = (Button) findViewById(R.id.btn_nav_right);
		// The right button only gets a click listener when it is made visible.
		if (mActivityType != 1){
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(this);
		}else{
			right.setVisibility(View.GONE);
		}
		tv_title.setText(title);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The fragment class is created from its name, and the fragment is added under a tag equal
		// to that same class name.
		Fragment fg = Fragment.instantiate(getBaseContext(), fragmentName);
		transaction.add(R.id.find_content, fg, fragmentName).commit();
	}

	@Override
	public void refresh(Object... obj) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			onBackPressed();
			break;
		case R.id.btn_nav_right:
			Intent intent = new Intent(FindActivity.this,FriendActivity.class);
			// Passes the user id from the stored login info as the fuid extra.
			intent.putExtra("fuid", SharePrenceUtil.getLonginInfo(getApplicationContext()).getUserId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
