/*
 * Shows a modal dialog summarising an anchor's speaking ratio and total time, filled from a GET
 * request sent as soon as the dialog is constructed. When the response arrives, initView fills the
 * texts and picks a top image, and a three-second countdown then runs on the confirm button. The
 * countdown is started after every response, successful or not, and is cancelled when the dialog
 * is dismissed. The dialog cannot be closed by back or outside touches, so the confirm button is
 * its only way out.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播发言率弹窗
 */

public class AnchorSpeechRateDialog extends Dialog {
    private TextView tvConfirm;
    private final TextView tvTitle;
    private final ImageView ivTopImage;
    private final TextView tvSpeakingRatio;
    private final TextView tvTotalSeconds;
    /**
     * Counts down 3000 ms in 1000 ms ticks; integer division truncates the remaining time, so 2400
     * ms left shows as 2s.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvConfirm.setText("我知道了(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // On finish the button text drops the seconds suffix and the button is enabled.
            tvConfirm.setText("我知道了");
            tvConfirm.setEnabled(true);
        }
    };

    public AnchorSpeechRateDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_anchor_speech_rate);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivTopImage = (ImageView) findViewById(R.id.ivTopImage);
        tvSpeakingRatio = (TextView) findViewById(R.id.tvSpeakingRatio);
        tvTotalSeconds = (TextView) findViewById(R.id.tvTotalSeconds);

        // Any click on the confirm button dismisses the dialog, which in turn cancels the
        // countdown.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops further ticks once the dialog is closed, so the timer does not keep
                // updating the button.
                countDownTimer.cancel();
            }
        });

        // The request carries no parameters; the callback runs whenever the response finishes,
        // whatever its code.
        RequestManager.sendJavaGetRequest("/v2/yrooms/show/info", new HashMap<>())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResp resp) {
                        // Only code 0 fills the content; any exception while parsing or filling is
                        // printed and swallowed.
                        if (code == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(resp.getData());
                                initView(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Started outside the success check, so the countdown also runs when the
                        // request fails.
                        countDownTimer.start();
                    }
                });
    }

    /**
     * 根据接口数据填充弹窗内容
     *
     * @param jsonObject 接口返回的数据
     */
    private void initView(JSONObject jsonObject) throws JSONException {
        // getString and getInt throw JSONException for missing keys, and that exception is
        // absorbed by the caller's catch.
        String speakingRatio = jsonObject.getString("speakingRatio");
        String remark = jsonObject.getString("remark");
        int totalSeconds = jsonObject.getInt("totalSeconds");
        // Converts seconds to hours, for example 5400 s gives 1.5 and is shown as "1.50h".
        float totalHours = (float) totalSeconds / 3600;

        tvConfirm.setText("我知道了(3s)");
        if (remark != null) {
            tvTitle.setText(remark);
        }
        tvTotalSeconds.setText(String.format("%.2f", totalHours)+"h");
        tvSpeakingRatio.setText(speakingRatio+"%");
        // Texts are already set at this point, so a ratio that is not a number throws here
        // and leaves the default image in place.
        int intSpeakingRatio = (int) Double.parseDouble(speakingRatio);
        int imageRes = R.drawable.ic_anchor_speech_rate_low;
        // Zero total time always shows the low image, whatever the ratio.
        if (0 == totalSeconds) {
            imageRes = R.drawable.ic_anchor_speech_rate_low;
        } else {
            // Thresholds are checked from highest to lowest, so 75 shows the better image and 29
            // the lowest one.
            if (intSpeakingRatio >= 90) {
                imageRes = R.drawable.ic_anchor_speech_rate_best;
            } else if (intSpeakingRatio >= 70) {
                imageRes = R.drawable.ic_anchor_speech_rate_better;
            } else if (intSpeakingRatio >= 50) {
                imageRes = R.drawable.ic_anchor_speech_rate_good;
            } else if (intSpeakingRatio >= 30) {
                imageRes = R.drawable.ic_anchor_speech_rate_low;
            } else {
                imageRes = R.drawable.ic_anchor_speech_rate_lowest;
            }
        }

        ivTopImage.setImageResource(imageRes);
    }
}
