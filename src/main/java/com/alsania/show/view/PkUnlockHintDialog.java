/*
 * Dialog that shows the given unlock message as plain text and closes only through its confirm
 * button, not through an outside tap.
 */
package com.alsania.show.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.elbedex.ui.R;

public class PkUnlockHintDialog extends Dialog {
    public PkUnlockHintDialog(Context context, String unlock) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_pk_unlock_hint);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        TextView tvUnlockHint = findViewById(R.id.tvUnlockHint);
        tvUnlockHint.setText(unlock);
        findViewById(R.id.tvConfirm).setOnClickListener(v -> dismiss());
    }
}
