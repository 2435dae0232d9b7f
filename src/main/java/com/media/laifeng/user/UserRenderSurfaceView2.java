/*
 * A GLES 2 surface view that owns a UserRenderer2, draws only when asked, and caches a single EGL
 * context until GLSurfaceView destroys it. init configures the context factory and client
 * version before installing the renderer, then sets on-demand rendering. A surface callback stops
 * the camera preview and releases the camera whenever the surface is destroyed. Subclasses obtain
 * the renderer through getRenderer.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.user.render.UserRenderer2;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class UserRenderSurfaceView2 extends GLSurfaceView {

    public UserRenderSurfaceView2(Context context) {
        super(context);
        init();
    }

    public UserRenderSurfaceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setKeepScreenOn(true);
        mRenderer = new UserRenderer2(this);
        // This factory and the client version must be set before setRenderer, because
        // GLSurfaceView throws if they are changed once its GL thread exists.
        setEGLContextFactory(new MyContextFactory());
        setEGLContextClientVersion(2);
        setRenderer(mRenderer);
        // Valid only after setRenderer. With this mode the renderer runs only when requestRender
        // is called.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        SurfaceHolder holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // This callback is registered in addition to GLSurfaceView's own surface handling rather
        // than replacing it.
        holder.addCallback(mSurfaceHolderCallback);
    }

    public UserRenderer2 getRenderer() {
        return mRenderer;
    }

    private UserRenderer2 mRenderer;

    private EGLContext mEGLCurrentContext;

    private final SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stopping the preview first keeps the camera from writing to a surface that is going
            // away, and only then is the device freed.
            CameraHolder.instance().stopPreview();
            CameraHolder.instance().releaseCamera();
        }
    };
    private class MyContextFactory implements EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            EGLContext context;
            // Requests a client version 2 context, and EGL_NONE ends the list.
            int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE};

            // The context is created without a share context and stored. Later calls hand back
            // that same stored context until destroyContext releases it.
            if (mEGLCurrentContext == null) {
                mEGLCurrentContext = egl.eglCreateContext(display, eglConfig,
                        EGL10.EGL_NO_CONTEXT, attrib_list);
                context = mEGLCurrentContext;
            } else {
                context = mEGLCurrentContext;
            }

            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext eglContext) {
            // Destroys the context and clears the cache so the next createContext builds a new
            // one on the current display.
            egl.eglDestroyContext(display, eglContext);
            if (eglContext == mEGLCurrentContext) {
                mEGLCurrentContext = null;
            }
        }
    }
}
