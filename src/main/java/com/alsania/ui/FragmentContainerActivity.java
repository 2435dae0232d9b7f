/*
 * Shows a fragment named by the className extra and passes it all intent extras as arguments. On
 * recreation it restores that same fragment, which was saved under mContent. Activity results
 * delivered here are forwarded to it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.utils.StatusBarUtil;

public class FragmentContainerActivity extends BaseActivity {
	private FragmentManager fgManager;
	private Fragment fg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		StatusBarUtil.setTransparentForImageViewInFragment(this,null);
		fgManager = getSupportFragmentManager();
		
		// On recreation the saved fragment is reused, so className and the extras are only read on
		// first creation.
		if (savedInstanceState != null) {
			fg = fgManager.getFragment(savedInstanceState, "mContent");
		}
		
		if (fg == null) {
			String className = getIntent().getStringExtra("className");
			fg = Fragment.instantiate(getApplicationContext(), className, getIntent().getExtras());
		}
		// replace clears the container before adding, so the restored fragment is not shown twice.
		fgManager.beginTransaction().replace(R.id.content_frame, fg).commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves a reference to the current fragment so onCreate can fetch it back with
		// getFragment.
		fgManager.putFragment(outState, "mContent", fg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for requests the fragment started itself carry upper request code bits and
		// are already delivered to it by the base class.
		if (fg != null && (requestCode & 0xffff0000) == 0){
			// Forwards each remaining result to the hosted fragment.
			fg.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... obj) {
	}

}
