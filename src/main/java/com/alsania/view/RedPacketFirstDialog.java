/*
 * A Dialog that notifies the input fragment every time it is dismissed.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.show.fragment.InputFragment;

public class RedPacketFirstDialog extends Dialog {
	private InputFragment inputFragment;
	public RedPacketFirstDialog(Context context, int theme,InputFragment inputFragment) {
		super(context, theme);
		this.inputFragment=inputFragment;
	}

	@Override
	public void dismiss() {
		// Notifies before the window closes. Every dismiss path, including the back key through
		// cancel, passes through here.
		inputFragment.changeRedPacketable();
		super.dismiss();
	}

}
