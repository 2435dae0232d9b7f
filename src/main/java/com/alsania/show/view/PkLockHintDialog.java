/*
 * Two hint dialogs that share one layout. One shows how long a PK lock still lasts, formatted as
 * days, hours and minutes. The other shows the violation reason and the handling taken from a JSON
 * object. Neither closes on an outside tap, and both are closed with the confirm button.
 */
package com.alsania.show.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.elbedex.ui.R;

import org.json.JSONObject;

public class PkLockHintDialog extends Dialog {
    public PkLockHintDialog(Context context, long lockEnd) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_pk_lock_hint);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        final TextView tvTitle = findViewById(R.id.tvTitle);
        final TextView tvText = findViewById(R.id.tvText);
        tvTitle.setText("PK封停中");
        // Any part of a minute adds a whole minute, so that the truncating formatter rounds up.
        // For example, 90,000 ms becomes 150,000 ms and shows as 2 minutes. 120,000 ms stays
        // unchanged.
        if (lockEnd % 60000 != 0) {
            lockEnd = lockEnd + 60000;
        }
        SpanUtils.with(tvText)
                .append("PK中存在违规行为，仍需封停")
                .append(millis2FitTimeSpan(lockEnd,3) + "麦时")
                .setBold()
                .setForegroundColor(Color.parseColor("#333333"))
                .create();
        findViewById(R.id.tvConfirm).setOnClickListener(v -> dismiss());
    }

    /**
     * Walks the units from day down to millisecond, using only the first precision units, and
     * appends each unit that is non-zero. Whatever is below the last unit used is dropped. For
     * example, 3,723,000 ms with precision 3 gives 1 hour and 2 minutes, and the 3 seconds are
     * dropped.
     */
    static String millis2FitTimeSpan(long millis, int precision) {
        // A non-positive precision returns null, and a precision above 5 is capped at 5.
        if (precision <= 0) return null;
        precision = Math.min(precision, 5);
        String[] units = {"天", "小时", "分钟", "秒", "毫秒"};
        // Zero is shown in the smallest unit included, for example "0" plus minutes when the
        // precision is 3.
        if (millis == 0) return "0" + units[precision - 1];
        StringBuilder sb = new StringBuilder();
        // A negative value is prefixed with "-" and formatted as its absolute value.
        if (millis < 0) {
            sb.append("-");
            millis = -millis;
        }
        int[] unitLen = {86400000, 3600000, 60000, 1000, 1};
        for (int i = 0; i < precision; i++) {
            if (millis >= unitLen[i]) {
                long mode = millis / unitLen[i];
                millis -= mode * unitLen[i];
                sb.append(mode).append(units[i]);
            }
        }
        return sb.toString();
    }

    public PkLockHintDialog(Context context, JSONObject json) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_pk_lock_hint);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        final TextView tvTitle = findViewById(R.id.tvViolationBehavior);
        final TextView tvText = findViewById(R.id.tvViolationBehaviorHandle);
        // optString returns an empty string for a missing key, and then the matching line keeps
        // its layout text.
        String reason = json.optString("reason");
        if (!TextUtils.isEmpty(reason)) {
            SpanUtils.with(tvTitle)
                    .append("违规行为：").setForegroundColor(Color.parseColor("#666666"))
                    .append(reason).setForegroundColor(Color.parseColor("#333333"))
                    .setBold()
                    .create();
        }
        String handle = json.optString("handle");
        if (!TextUtils.isEmpty(handle)) {
            SpanUtils.with(tvText)
                    .append("违规处理：").setForegroundColor(Color.parseColor("#666666"))
                    .append(handle).setForegroundColor(Color.parseColor("#333333"))
                    .setBold()
                    .create();
        }
        findViewById(R.id.tvConfirm).setOnClickListener(v -> dismiss());
    }
}
