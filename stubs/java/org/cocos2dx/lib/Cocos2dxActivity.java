/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity in the form this app vendored it (extending
 * BaseActivity): no native engine; a plain GL view, a GL-thread queue and the engine's callbacks. The
 * engine reports itself ready on its first GL view, and a game's (empty) scene ready once the game is started.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.widget.FrameLayout;

import com.alsania.ui.BaseActivity;

import org.json.JSONObject;

public abstract class Cocos2dxActivity extends BaseActivity {
    private static final String TAG = "Cocos2dxActivity";

    private static Context sContext;
    private static Object sEngineApp;   // the application whose process started the engine

    /** The native entry that loads a game's scene (initSmallHostGm in the activity that hosts the game). */
    private static final String START_GAME = "initSmallHostGm";

    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    private HandlerThread mGLThread;
    private Handler mGLHandler;

    /**
     * The engine's activity that was created last.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * Adds the GL view to the given container; the room calls this once its layout is up.
     */
    public void initWithFrameContainer(FrameLayout container) {
        if (mGLSurfaceView == null) {
            mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        }
        if (mGLSurfaceView.getParent() == null) {
            container.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        onGLSurfaceViewCreate();
        if (sEngineApp != getApplication()) {   // the engine starts once a process, on its first GL view, and reports it from its GL thread
            sEngineApp = getApplication();
            runOnGLThread(this::onCocoEngineReady);
        }
    }

    /**
     * false lets touches pass through the GL view to the views below it.
     */
    public void setShouldHandleTouch(boolean handle) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setShouldHandleTouch(handle);
        }
    }

    /**
     * Runs the task on the one GL thread, in the order given.
     */
    public void runOnGLThread(final Runnable task) {
        synchronized (this) {
            if (mGLHandler == null) {
                mGLThread = new HandlerThread("GLThread");
                mGLThread.start();
                mGLHandler = new Handler(mGLThread.getLooper());
            }
        }
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (UnsatisfiedLinkError e) {
                    // no Cocos2d-x native library in this build; a started game still has its scene up
                    Log.d(TAG, "no native engine: " + e.getMessage());
                    StackTraceElement[] at = e.getStackTrace();
                    if (at.length > 0 && START_GAME.equals(at[0].getMethodName())) {
                        onGameReady(1);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            if (mGLThread != null) {
                mGLThread.quitSafely();
                mGLThread = null;
                mGLHandler = null;
            }
        }
        super.onDestroy();
    }

    // Callbacks of the engine and its games; the engine calls them, the room overrides them.
    protected void onGLSurfaceViewCreate() {
    }

    protected void onCocosInitDone() {
    }

    protected void onGameClose() {
    }

    protected void onGotoRoomLiveShow(int roomid, int position) {
    }

    protected void cocosDisplayButton() {
    }

    protected void cocosAction() {
    }

    public void onCocoEngineReady() {
    }

    public void onGameReady(int state) {
    }

    public void onCocosToAppMinimize(int gameOfCode, String gameOfImg) {
    }

    public void onCocosToAppPlayBubbleMsg(String json) {
    }

    public void onToAppPlayPlatFormAnimation(JSONObject json) {
    }

    public void sendGameRequest(String jsonParams, String url) {
    }

    public void sendCocosXmppMsg(String json) {
    }

    public void startPublishGame(String json) {
    }

    public void stopPublishGame() {
    }
}
