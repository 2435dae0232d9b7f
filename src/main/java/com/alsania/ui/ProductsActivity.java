/*
 * Hosts a single RechargeFragment in the content_frame container. When the activity is recreated,
 * onCreate takes the saved fragment instance from the bundle under key mContent and makes a new
 * one only if none was found. onSaveInstanceState stores it under the same key, and activity
 * results are passed on to the fragment.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.RechargeFragment;

public class ProductsActivity extends BaseActivity{
	private RechargeFragment fg;
	private FragmentManager fgManager;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		fgManager = getSupportFragmentManager();
		if(savedInstanceState != null){  
			//从缓存中取出Fragment
			fg = (RechargeFragment)fgManager.getFragment(savedInstanceState, "mContent");
		}  
		if(fg == null){
			fg = new RechargeFragment();  
		}
		fgManager.beginTransaction()
		.replace(R.id.content_frame, fg, "gold")
		.commit();
	}

	@Override
	public void init() {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {  
		super.onSaveInstanceState(outState);   
		// The key must match the one read in onCreate, or a recreated activity would build a new
		// fragment instead of restoring this one.
		fgManager.putFragment(outState, "mContent", fg);
	}  
	
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The null check stops forwarding from throwing if fg has not been assigned yet.
		if (fg != null)
			fg.onActivityResult(requestCode, resultCode, data);
	}
	
	public void refresh(Object... params) {
		
	}
}
