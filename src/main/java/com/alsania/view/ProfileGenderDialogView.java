/*
 * The gender picker at the bottom of the profile editor: a male and a female button (ids
 * btn_profile_man and btn_profile_feman), the current gender selected, both handing their clicks to
 * the editor's listener.
 */
package com.alsania.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elbedex.ui.R;

public class ProfileGenderDialogView {
	private final Context mContext;
	private final int gender;
	private final View.OnClickListener listener;

	public ProfileGenderDialogView(Context context, int gender, View.OnClickListener listener) {
		this.mContext = context;
		this.gender = gender;
		this.listener = listener;
	}

	public View getView() {
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		root.addView(button(R.id.btn_profile_man, "男", gender != 2));
		root.addView(button(R.id.btn_profile_feman, "女", gender == 2));
		return root;
	}

	private Button button(int id, String text, boolean selected) {
		Button button = new Button(mContext);
		button.setId(id);
		button.setText(text);
		button.setSelected(selected);
		button.setOnClickListener(listener);
		return button;
	}
}
