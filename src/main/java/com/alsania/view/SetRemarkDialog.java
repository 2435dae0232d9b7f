/*
 * A dialog that edits the remark name shown for another user. Saving posts it to REMARK_NAME with the
 * business type and source page of the caller, and the listener hears whether it took, with the
 * server's message and the saved name.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.net.NetworkConstant;
import com.alsania.utils.DensityUtil;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.HashMap;

/**
 * Builds its whole layout in the constructor (title, one-line input, save button), so each remark
 * edit takes a new instance.
 */
public class SetRemarkDialog extends Dialog {

	/**
	 * success is true only when the server status is 0; remarkName is the trimmed text that was
	 * sent.
	 */
	public interface OnRemarkListener {
		void onRemark(boolean success, String message, String remarkName);
	}

	public SetRemarkDialog(Context context, final String businessType, final String source, final int uid,
			String currentName, final OnRemarkListener listener) {
		super(context);
		int pad = DensityUtil.dip2px(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(context);
		title.setText("设置备注名");
		title.setGravity(Gravity.CENTER);
		final EditText input = new EditText(context);
		input.setSingleLine(true);
		input.setText(currentName);
		Button save = new Button(context);
		save.setText("保存");
		root.addView(title);
		root.addView(input);
		root.addView(save);
		setContentView(root);
		save.setOnClickListener(v -> {
			final String remarkName = input.getText().toString().trim();
			// A name that is empty after trimming is ignored: no request goes out, the listener is
			// not called and the dialog stays open.
			if (TextUtils.isEmpty(remarkName)) {
				return;
			}
			// The uid, businessType and source given to the constructor go out with every save,
			// next to the new name.
			HashMap<String, Object> params = new HashMap<>();
			params.put("uid", uid);
			params.put("remarkName", remarkName);
			params.put("businessType", businessType);
			params.put("source", source);
			RequestManager.sendJavaPostRequest(NetworkConstant.REMARK_NAME, params).subscribe(new ResponseObserver() {
				@Override
				public void onResponseFinish(int status, String msg, BaseResp resp) {
					// The listener may be null; the dialog is dismissed on every response that
					// reaches here, whether the save took or not, and the server message is passed
					// on unchanged.
					if (listener != null) {
						listener.onRemark(status == 0, msg, remarkName);
					}
					dismiss();
				}
			});
		});
	}
}
