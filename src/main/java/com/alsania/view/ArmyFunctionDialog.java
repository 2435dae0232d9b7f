/*
 * Dialog that covers its owner, either an ArmyFragment or a JoinTeamGroupActivity, while it is
 * showing.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.fragment.ArmyFragment;
import com.alsania.ui.JoinTeamGroupActivity;

public class ArmyFunctionDialog extends Dialog {
	private ArmyFragment armyFragment;
	private JoinTeamGroupActivity activity;

	/**
	 * Each constructor sets only one owner and leaves the other null, so the null checks below
	 * pick which one is notified.
	 */
	public ArmyFunctionDialog(Context context, ArmyFragment myFragment, int theme) {
		super(context, theme);
		this.armyFragment = myFragment;
	}
	public ArmyFunctionDialog(Context context, JoinTeamGroupActivity activity,
			int themeResId) {
		super(context, themeResId);
		this.activity = activity;
	}
	/**
	 * The cover is shown before the dialog appears. On dismiss, the owner's closeDialog runs
	 * before hideCover, and only then does the dialog close.
	 */
	@Override
	public void show() {
		if (armyFragment != null) {
			armyFragment.showCover();
		}
		if (activity != null) {
			activity.showCover();
		}
		super.show();
	}

	@Override
	public void dismiss() {
		if (armyFragment != null) {
			armyFragment.closeDialog();
			armyFragment.hideCover();
		}
		if (activity != null) {
			activity.closeDialog();
			activity.hideCover();
		}
		super.dismiss();
	}
}
