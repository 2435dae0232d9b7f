/*
 * The renderer of a user's link view (UserLivingView2): UserRenderer, whose camera the view opens and
 * closes with the host's lifecycle.
 */
package com.media.laifeng.user.render;

import android.opengl.GLSurfaceView;

public class UserRenderer2 extends UserRenderer {

    public UserRenderer2(GLSurfaceView view) {
        super(view);
    }

    public void openCamera() {
        onResume();
    }

    public void closeCamera() {
        onPause();
    }
}
