/*
 * Inflates a layout holding a render surface, local and remote containers and a focus indicator,
 * and exposes the surface's renderer to subclasses. Visibility changes detach or reattach the
 * render surface in the local container. A single-finger tap asks the renderer to meter at that
 * point and shows the indicator, which is hidden two seconds later on the main thread.
 */
package com.media.laifeng.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.media.laifeng.camera.focus.CameraFocus;
import com.media.laifeng.video.MyRenderer;
import com.dravanex.R;
import com.utils.MediaScreenUtil;

public class CameraView extends RelativeLayout {
    protected RenderSurfaceView mRenderSurfaceView;
    protected MyRenderer mRenderer;
    private FrameLayout fl_local_container;
    protected FrameLayout fl_remote_container;
    private Context mContext;
    protected CameraFocus mCameraFocus;
    /**
     * Bound to the main looper, so the focus dismiss runs on the UI thread.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCameraFocusDismiss = new Runnable() {

        @Override
        public void run() {
            // Collapsing the indicator to a zero-size rectangle hides it without removing it from
            // the layout.
            mCameraFocus.layout(0, 0, 0, 0);
        }
    };

    /**
     * Starts true because the inflated layout already contains the surface; the flag keeps the add
     * and remove calls from running twice.
     */
    private boolean isRenderSurfaceViewShowing = true;

    /**
     * Replaced from the aspect_ratio attribute when present; 4:3 otherwise.
     */
    private float mAspectRatio = 1.3333334f;


    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initAspectRatio(attrs);
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_camera_view, this, true);
        fl_local_container = findViewById(R.id.fl_local_container);
        fl_remote_container = findViewById(R.id.fl_remote_container);
        RelativeLayout.LayoutParams params = (LayoutParams) fl_remote_container.getLayoutParams();
        // Places the remote container half the window height down, with a right margin of 1/30 of
        // the window width, e.g. 36 px for a width of 1080.
        params.topMargin = MediaScreenUtil.getWindowHeight() / 2;
        params.rightMargin = MediaScreenUtil.getWindowWidth() / 30;
        mRenderSurfaceView = findViewById(R.id.render_surface_view);
        mRenderer = mRenderSurfaceView.getRenderer();
        mCameraFocus = findViewById(R.id.focus_view);
    }

    private void initAspectRatio(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CameraLivingView);
        mAspectRatio = ta.getFloat(R.styleable.CameraLivingView_aspect_ratio, 1.3333334f);
    }

    /**
     * Do LiveView's lifeCycle
     *
     * @param visibility One of {@link #VISIBLE}, {@link #INVISIBLE}, or {@link #GONE}. when not
     *                   visible, the render surface view is removed.
     */
    @Override
    public void setVisibility(int visibility) {
        // Returning early leaves the surface untouched when visibility does not change; both GONE
        // and INVISIBLE detach it.
        if (visibility == getVisibility()) {
            return;
        }
        switch (visibility) {
            case View.GONE: {
                removeRenderSurfaceView();
                break;
            }

            case View.INVISIBLE: {
                removeRenderSurfaceView();
                break;
            }

            case VISIBLE: {
                addRenderSurfaceView();
                break;
            }

            default:
                break;
        }
        super.setVisibility(visibility);
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5 +
        // 0.5, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }


    private void addRenderSurfaceView() {
        if (!isRenderSurfaceViewShowing) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 puts the surface beneath the container's other children.
            fl_local_container.addView(mRenderSurfaceView, 0, params);
            isRenderSurfaceViewShowing = true;
        }
    }

    private void removeRenderSurfaceView() {
        if (isRenderSurfaceViewShowing) {
            fl_local_container.removeView(mRenderSurfaceView);
            isRenderSurfaceViewShowing = false;
        }
    }

    public void handleShowFocusViewEvent(MotionEvent event) {
        // Only a single-finger down event triggers focus; multi-touch and moves are ignored.
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            float y = event.getRawY();
            // Raw screen coordinates go to the renderer together with 72 dp converted to pixels.
            mRenderer.handleFocusMetering(x,y, MediaScreenUtil.dip2px(72.0f));
            mCameraFocus.showCameraFocus(x, y);
            // Removing the pending dismiss first makes each tap restart the two-second timer.
            mMainHandler.removeCallbacks((mCameraFocusDismiss));
            mMainHandler.postDelayed(mCameraFocusDismiss, 2000);
        }
    }
}
