/*
 * Shows the app version and the official and recruit QQ numbers held by ShowSelfApp. Only when
 * DLog.printLog is true, a tap on the top-right logo opens a dialog that picks which server
 * WebServiceAddr points at. init wires the views once from onCreate, and MyClickListener builds a
 * list dialog from items; the tapped index selects a matching pair of host values. Picking any
 * entry first broadcasts MELMELOR_SESSION_EXPIRED_ACTION inside this package, then sets both host
 * fields together and closes the screen.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.SystemInfo;
import com.alsania.net.WebServiceAddr;
import com.alsania.utils.DLog;
import com.alsania.utils.Utils;

/**
 * 关于秀场
 */
public class AboutActivity extends BaseActivity {
	private TextView mTv_QQ;
	private TextView mTv_ZHAOMU_QQ;
	private ImageView iv_about_showself;	//关于秀场右上角logo
	//点击关于秀场右上角logo,显示更改服务器地址的对话框
	private String[] items = { "外网", "34", "51", "52", "91" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_setting);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void init() {
		TextView mTv_Title = (TextView) findViewById(R.id.tv_nav_title);
		Button mBtn_Title_Left = (Button) findViewById(R.id.btn_nav_left);
		mTv_Title.setText(R.string.menu_about);
		mBtn_Title_Left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView mTvAppVer = (TextView) findViewById(R.id.tv_about_version);
		// With printLog on, the version line also shows WebServiceAddr.build_date and the logo
		// gets the chooser; otherwise iv_about_showself stays null and the logo has no listener.
		if (DLog.printLog) {
			mTvAppVer.setText("V" + SystemInfo.getShareSystem().getA_appver()+"_"+WebServiceAddr.build_date);
			iv_about_showself = (ImageView)findViewById(R.id.iv_about_showself);
			iv_about_showself.setOnClickListener(new MyClickListener());
		} else {
			mTvAppVer.setText("V" + SystemInfo.getShareSystem().getA_appver());
		}
		mTv_QQ = (TextView) findViewById(R.id.tv_about_official_qq);
		mTv_ZHAOMU_QQ = (TextView) findViewById(R.id.tv_about_official_weixin);
		
		// Each QQ line keeps its layout text when the app-wide value is null or empty.
		if (!TextUtils.isEmpty(ShowSelfApp.getInstance().getQQ())) {
			mTv_QQ.setText(getString(R.string.about_qq) + ShowSelfApp.getInstance().getQQ());
		}
		if (!TextUtils.isEmpty(ShowSelfApp.getInstance().getRecruitQQ())) {
			mTv_ZHAOMU_QQ.setText("主播招募QQ :" + ShowSelfApp.getInstance().getRecruitQQ());
		}
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * 点击关于秀场右上角的logo，弹出对话框。更改服务器地址以方便做内部测试
	 */
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = null;
			Dialog dialog = null;
			// The logo is the only view this listener is attached to, so no other id is handled.
			switch (v.getId()) {
				case R.id.iv_about_showself:
					builder = new AlertDialog.Builder(AboutActivity.this);
					builder.setTitle("内部测试使用").setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//通知所有模块，更换服务器地址
							Intent Intent = new Intent();
							// The broadcast goes out before the host fields change; setPackage
							// keeps it inside this app, and skip_to_page is fixed at 1.
							Intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
							Intent.setPackage(Utils.getPackageName());
							Intent.putExtra("skip_to_page", 1);
							sendBroadcast(Intent);
							// which is the tapped row: tapping the second label "34" gives which
							// 1, and both currentHostUrl and loginHostUrl take the same value. Any
							// other index leaves the hosts unchanged.
							switch (which) {
								case 0:	// 外网正式服务器
									WebServiceAddr.currentHostUrl = "https://e1.service.example/inf";
									WebServiceAddr.loginHostUrl = "https://e1.service.example/inf";
									break;
								case 1:
									WebServiceAddr.currentHostUrl = "https://192.168.83.34/inf";
									WebServiceAddr.loginHostUrl = "https://192.168.83.34/inf";
									break;
								case 2:
									WebServiceAddr.currentHostUrl = "https://192.168.83.51/inf";
									WebServiceAddr.loginHostUrl = "https://192.168.83.51/inf";
									break;
								case 3:
									WebServiceAddr.currentHostUrl = "https://192.168.83.52/inf";
									WebServiceAddr.loginHostUrl = "https://192.168.83.52/inf";
									break;
								case 4:
									WebServiceAddr.currentHostUrl = "https://192.168.83.91/inf";
									WebServiceAddr.loginHostUrl = "https://192.168.83.91/inf";
									break;
								default:
									break;
							}
							// The activity closes whichever row was picked.
							AboutActivity.this.finish();
						}
					});

					dialog = builder.create();
					dialog.show();
					break;
			}
		}
	}
}
