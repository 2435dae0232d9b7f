/*
 * The renderer of a user's game-PK view (UserLivingView): the camera renderer, with a callback told of each
 * shown frame.
 */
package com.media.laifeng.user.render;

import android.opengl.GLSurfaceView;

import com.media.laifeng.video.MyRenderer;

public class UserRenderer extends MyRenderer {
    private RenderCallBack mRenderCallBack;

    public UserRenderer(GLSurfaceView view) {
        super(view);
    }

    public interface RenderCallBack {
        void onDrawFrame(int textureId);
    }

    public void setRenderCallBack(RenderCallBack renderCallBack) {
        mRenderCallBack = renderCallBack;
    }

    @Override
    protected void onFrameDrawn(int textureId) {
        RenderCallBack callBack = mRenderCallBack;
        if (callBack != null) callBack.onDrawFrame(textureId);
    }
}
