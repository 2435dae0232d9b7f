/*
 * Modal dialog that lets the user rate a PK with stars, posts the score for the given pkId to the
 * server and closes at once. Back presses and outside taps are ignored, so only the two buttons
 * close it.
 */
package com.alsania.show.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RatingBar;

import com.blankj.utilcode.util.ToastUtils;
import com.elbedex.ui.R;
import com.alsania.utils.SharePrenceUtil;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class MvpEvaluationDialog extends Dialog {
    public MvpEvaluationDialog(Context context, final int pkId) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_mvp_evaluation);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        final RatingBar rb = findViewById(R.id.rb);
        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            // A rating of zero is rejected with a toast and the dialog stays open.
            if (rb.getRating() <= 0) {
                ToastUtils.showShort("先点亮星星才能提交评分哦");
                return;
            }

            // The star rating is scaled by 20 and truncated, so 4.5 stars become 90.
            evaluation(pkId, (int) (rb.getRating() * 20));
            // Dismissed without waiting for the response. Only a failure message arrives later, as
            // a toast.
            dismiss();
        });
    }

    private void evaluation(long pkId, int score) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("uid", SharePrenceUtil.getLonginInfo().getUserId());
        dataMap.put("pkid", pkId);
        dataMap.put("score", score);
        RequestManager.sendJavaPostRequest("/v2/ygames/score", dataMap)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp response) {
                        // A success (code 0) or an error with an empty message shows nothing.
                        if (code != 0 && !TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }
}
