/*
 * A GLES 2 surface view that owns a UserRenderer, redraws only on request, and keeps one EGL
 * context alive across surface recreation. init wires up the context factory, renderer and render
 * mode in the order GLSurfaceView requires. It also registers a surface callback that stops the
 * camera preview and frees the camera when the surface goes away. Subclasses reach the renderer
 * through getRenderer.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.user.render.UserRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class UserRenderSurfaceView extends GLSurfaceView {

    public UserRenderSurfaceView(Context context) {
        super(context);
        init();
    }

    public UserRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setKeepScreenOn(true);
        mRenderer = new UserRenderer(this);
        // The context factory and client version must be set before setRenderer, which starts the
        // GL thread, because GLSurfaceView rejects both afterward.
        setEGLContextFactory(new MyContextFactory());
        setEGLContextClientVersion(2);
        setRenderer(mRenderer);
        // The render mode can only be set after setRenderer. In this mode a frame is drawn only
        // when requestRender is called.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        SurfaceHolder holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(mSurfaceHolderCallback);
    }
    private final SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        // The preview is stopped before the camera is released, so no frames target the surface
        // being destroyed.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            CameraHolder.instance().stopPreview();
            CameraHolder.instance().releaseCamera();
        }
    };
    public UserRenderer getRenderer() {
        return mRenderer;
    }

    private UserRenderer mRenderer;

    private EGLContext mEGLCurrentContext;
    private volatile boolean mReleasingContext;

    @Override
    protected void onDetachedFromWindow() {
        mReleasingContext = true;
        super.onDetachedFromWindow();
        mReleasingContext = false;
    }

    private class MyContextFactory implements EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            EGLContext context;
            // Attribute key-value pairs terminated by EGL_NONE, requesting a GLES 2 context.
            int[] attrib_list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE };

            // The first call creates a context with no share context. Later calls, such as after
            // the surface is recreated, return the cached one.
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
            // Once a context has been cached it and its GL objects outlive each surface, and are
            // destroyed only when the view is detached from its window.
            if (mEGLCurrentContext == null || mReleasingContext) {
                egl.eglDestroyContext(display, eglContext);
                mEGLCurrentContext = null;
            }
        }
    }
}
