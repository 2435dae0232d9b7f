/*
 * Starts the media engine with the application and a fixed string, then shows a live camera view
 * whose height is set to the maximum player height. The view gets default publish parameters and a
 * start callback whose handlers do nothing.
 */
package com.dravanex;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.MediaEngine;
import com.media.laifeng.PublishParams;
import com.media.laifeng.user.UserLivingView;
import com.utils.MediaScreenUtil;

public class DravaNexMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The engine gets its context before the layout is inflated, so it is set before the
        // living view is created and configured.
        MediaEngine.getInstance().setMediaContext(getApplication(),
                "weilian_20210528_20220630_com.hongren.ui_4.0.2.4.licbag",
                true);
        setContentView(R.layout.activity_main);
        UserLivingView user_living_view = findViewById(R.id.user_living_view);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) user_living_view.getLayoutParams();
        // Only the height field of the existing params is changed. No setLayoutParams call
        // follows; the change still applies because the view has not yet been laid out during
        // onCreate.
        ll.height = MediaScreenUtil.getMaxPlayerHeight();
        // A freshly constructed PublishParams is passed, so the view starts from that class's
        // default values.
        user_living_view.initDefaultConfig(new PublishParams());
        user_living_view.setLivingStartListener(new UserLivingView.CameraLivingCallback() {
            @Override
            public void startSuccess() {

            }

            @Override
            public void startError(int error) {

            }

            @Override
            public void onOpenCameraSuccess() {

            }
        });
    }

}
