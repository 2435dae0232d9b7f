/*
 * Hosts one ArmyFragment in the fragment container and sets the status bar style. The fragment is
 * saved under "mContent" and restored after recreation, and activity results are forwarded to it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.ArmyFragment;
import com.alsania.utils.StatusBarUtil;

/**组队页面
 *
 */
public class ArmyActivity extends BaseActivity {
	private Fragment fg;
	private FragmentManager fgManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_army_alyout);
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
		fgManager = getSupportFragmentManager();
		// After recreation the saved fragment is reused, and a new one is built only when nothing
		// was restored.
		if (savedInstanceState != null) {
			fg = fgManager.getFragment(savedInstanceState, "mContent");
		}
		if (fg == null) {
			fg = ArmyFragment.getInstance(false, 0);
		}
		fgManager.beginTransaction().replace(R.id.fl_fragment_container, fg).commit();
		init();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存当前显示fragment
		fgManager.putFragment(outState, "mContent", fg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the hosted fragment so it can handle screens it started itself.
		if (fg != null) {
			fg.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void init() {
		//设置状态栏默认颜色背景和字体颜色
		StatusBarUtil.setDarkMode(ArmyActivity.this,findViewById(R.id.status_bar), R.color.ranking_list_tab_refresh_color, true);
	}

	@Override
	public void refresh(Object... params) {
	}
}
