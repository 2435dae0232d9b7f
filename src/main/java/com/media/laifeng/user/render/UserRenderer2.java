/*
 * The renderer of a user's link view (UserLivingView2): the camera renderer, whose camera the view opens and
 * closes with the host's lifecycle, with a callback told of each shown frame.
 */
package com.media.laifeng.user.render;

import android.opengl.GLSurfaceView;

import com.media.laifeng.video.MyRenderer;

public class UserRenderer2 extends MyRenderer {
    private RenderCallBack mRenderCallBack;

    public UserRenderer2(GLSurfaceView view) {
        super(view);
    }

    public interface RenderCallBack {
        void onDrawFrame(int textureId);
    }

    public void setRenderCallBack(RenderCallBack renderCallBack) {
        mRenderCallBack = renderCallBack;
    }

    public void openCamera() {
        onResume();
    }

    public void closeCamera() {
        onPause();
    }

    @Override
    protected void onFrameDrawn(int textureId) {
        RenderCallBack callBack = mRenderCallBack;
        if (callBack != null) callBack.onDrawFrame(textureId);
    }
}
