/*
 * Manages a floating fox overlay kept as one shared instance: getInstance(context) creates it,
 * showDialog adds the tail view to the window manager at a saved or default spot and starts its
 * animation, and disDialog removes it. Tapping the tail opens a list dialog of the logged-in
 * user's fox messages from FoxMessageDao, or removes the overlay when there are none, and dragging
 * moves the overlay and saves its spot. showDialog must run first, since it sets windowManager,
 * relativeLayout, params and iv_fox_tail, which the other methods use.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import chat.entity.GuideMessageInfo;

import com.elbedex.ui.R;
import com.alsania.adapter.FoxMessageAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;

import java.util.List;

/**
 * 悬浮的狐狸消息提醒界面
 */
public class FoxDialog {
    private Context           context;
    /**
     * Static; showDialog sets it, and disDialog and the drag handler use it for the overlay view.
     */
    private static WindowManager windowManager;
    private RelativeLayout    relativeLayout;
    private WindowManager.LayoutParams params;
    private ImageView iv_fox_tail;
    private int       counter;
    private PreferenceOfLoginInfo ofLoginInfo;
    /**
     * Public and static; disDialog removes the overlay only while it is true, which keeps
     * removeView from running twice.
     */
    public static boolean showingflag = false;
    private static FoxDialog foxDialog;
    private              Dialog          dialog;
    private ListView     listView;
    private List<GuideMessageInfo> messages;
    private FoxMessageAdapter      adapter;
    private int screenWidth;
    private ImageView iv_left_btn;
    private ImageView iv_right_btn;
    /**
     * The touch listener sets it once a drag passes 5 pixels, and it stays true until the next
     * press.
     */
    boolean   mIsMoved;//判断手指滑动还是点击
    private RelativeLayout rl_wrap_listview;
    boolean animationFlag = false;

    /**
     * Returns true on every second call and resets then: the first call leaves counter at 1 and
     * returns false, and the second reaches 2, resets to 0 and returns true. showDialog and
     * disDialog also reset it.
     */
    public boolean setCounter() {
        counter++;
        if (counter == 2) {
            counter = 0;
            return true;
        }
        return false;
    }

    /**
     * 悬浮框中，小狐狸尾巴上的动画
     */
    public void showAnimation() {
        // Both branches set the same drawable and only flip animationFlag; the background must be
        // an AnimationDrawable, or the cast below throws.
        if (animationFlag) {
            iv_fox_tail.setBackgroundResource(R.drawable.foxanimationpart1);
            animationFlag = false;
        } else {
            iv_fox_tail.setBackgroundResource(R.drawable.foxanimationpart1);
            animationFlag = true;
        }
        AnimationDrawable foxAnim = (AnimationDrawable) iv_fox_tail.getBackground();
        foxAnim.start();
    }

    private FoxDialog(Context context) {
        this.context = context;
        ofLoginInfo = PreferenceOfLoginInfo.getInstance();
    }

    /**
     * 获取悬浮框单例
     */
    public static FoxDialog getInstance(Context context) {
        // The context only counts on the first call; later calls return the existing instance with
        // its first context.
        if (foxDialog == null) {
            foxDialog = new FoxDialog(context);
        }
        return foxDialog;
    }

    /**
     * Returns null until getInstance(context) has run.
     */
    public static FoxDialog getInstance() {
        return foxDialog;
    }

    /**
     * 初始化悬浮框
     */
    public void showDialog() {
        counter = 0;
        relativeLayout = (RelativeLayout) View.inflate(context, R.layout.foxdialog, null);//初始化悬浮框

        iv_fox_tail = (ImageView) relativeLayout.findViewById(R.id.iv_fox_tail);//初始化悬浮框中的尾巴
        iv_fox_tail.setOnClickListener(new ClickListener());//悬浮框点击事件

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        //初始化悬浮框的参数
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_FOCUSABLE keeps key focus on the window below while the overlay is up.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        //悬浮框的位置
        String foxPosition = ofLoginInfo.getFoxPosition();
        // With no saved spot the overlay starts at x = -screenWidth, y = -150; otherwise the saved
        // text must hold two integers split on '#', or parseInt throws.
        if (foxPosition == null) {
            params.x = -screenWidth;
            params.y = -150;
        } else {
            params.x = Integer.parseInt(foxPosition.split("#")[0]);
            params.y = Integer.parseInt(foxPosition.split("#")[1]);
        }
        //把悬浮框添加到屏幕上
        windowManager.addView(relativeLayout, params);

        showingflag = true;
        showAnimation();//显示悬浮框上面的小狐狸尾巴的动画

        // Registered after the click listener; onTouch returns false for a tap, so the tail's own
        // click handling still runs and reaches ClickListener.
        iv_fox_tail.setOnTouchListener(new MyOnTouchListener());//悬浮框点击事件时对参数的更新以及拖拽功能的实现
    }


    /**
     * 点击悬浮框时，弹出悬浮框
     */
    private void showFoxListDialog() {
        // A second tap while the list is open does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        FoxMessageDao foxMessageDao = FoxMessageDao.getInstance();
        LoginResultInfo userInfo = SharePrenceUtil.getLonginInfo(context);
        int num = foxMessageDao.getNum(userInfo.getUserId());
        // With no stored messages for this user, the overlay is taken off screen instead of
        // showing an empty list.
        if (num <= 0) {//进这里之后，狐狸应该被隐藏起来
            disDialog();
            return;
        }
        try {
            //把悬浮框中显示内容的列表加载到dialog中
            dialog = new Dialog(context, R.style.dialog);
            // From here the context must be a ShowselfService, because it is cast to set uid; any
            // other context throws, and the catch below drops the dialog.
            View inflate = LayoutInflater.from(context).inflate(R.layout.fox_list_dialog, null);
            listView = (ListView) inflate.findViewById(R.id.lv_fox_dialog_messages);
            iv_left_btn = (ImageView) inflate.findViewById(R.id.iv_left_btn);
            iv_right_btn = (ImageView) inflate.findViewById(R.id.iv_right_btn);
            rl_wrap_listview = (RelativeLayout) inflate.findViewById(R.id.rl_wrap_listview);
            //获取数据并显示出来
            ((ShowselfService) context).uid = userInfo.getUserId();
            messages = foxMessageDao.getAllFoxMessages(userInfo.getUserId());
            adapter = new FoxMessageAdapter(context, messages, this, dialog);
            listView.setAdapter(adapter);
            //动态设置悬浮框中显示内容的列表的高度
            if (messages.size() > 5) {
                // Each row gets 65dp, capped at five rows: 3 messages give 195dp and 8 give 325dp.
                ViewGroup.LayoutParams params = rl_wrap_listview.getLayoutParams();
                params.height = DensityUtil.dip2px(context, 325);
                inflate.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = rl_wrap_listview.getLayoutParams();
                params.height = messages.size() * DensityUtil.dip2px(context, 65);
                inflate.setLayoutParams(params);
            }
            //悬浮框的点击事件
            iv_left_btn.setOnClickListener(new ClickListener());
            iv_right_btn.setOnClickListener(new ClickListener());
            //把列表添加到dialog上
            dialog.setContentView(inflate);
            dialog.setCancelable(true);
            // Set twice; the second setType call replaces this one, so the dialog shows as a
            // system alert window.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            //把整个dialog添加到屏幕上
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
            // Portrait uses the full width and landscape uses half, so a 1920×1080 display gives
            // 960.
            if (d.getHeight() > d.getWidth()) {
                layoutParams.width = d.getWidth() * 1;
            } else {
                layoutParams.width = (int) (d.getWidth() * 0.5);
            }
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏内容
     */
    public void hideContent() {
        LoginResultInfo userInfo = SharePrenceUtil.getLonginInfo(context);
        FoxMessageDao foxMessageDao = FoxMessageDao.getInstance();
        int num = foxMessageDao.getNum(userInfo.getUserId());
        // With messages left, only the list closes and the fox stays; with none, the whole overlay
        // goes through disDialog on the shared instance.
        if (num > 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            foxDialog.disDialog();
        }
    }

    /**
     * 方法说明：关闭悬浮框
     */
    public void disDialog() {
        // Dismisses an open list first, then removes the overlay view; the guard stops a second
        // call from removing a view that is no longer attached.
        if (showingflag) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            windowManager.removeView(relativeLayout);
            showingflag = false;
            counter = 0;
        }
    }

    public static boolean getShowingflag() {
        return showingflag;
    }

    /**
     * Writing false while the overlay is attached makes disDialog skip its removal.
     */
    public static void setShowingflag(boolean showingflag) {
        FoxDialog.showingflag = showingflag;
    }

    /**
     * 悬浮框的点击事件监听器
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener class serves the tail and both list buttons, told apart by view id.
            switch (v.getId()) {
                case R.id.iv_fox_tail:
                    showFoxListDialog();
                    break;
                case R.id.iv_left_btn:
                    // The left button opens HomeActivity from the app's current activity, then
                    // closes the list; the right button only closes it.
                    final Intent intent = new Intent(ShowSelfApp.getInstance().getCurActivity(), HomeActivity.class);
                    ShowSelfApp.getInstance().getCurActivity().startActivity(intent);
                    dialog.dismiss();
                    break;
                case R.id.iv_right_btn:
                    dialog.dismiss();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 悬浮框点击事件时对参数的更新以及拖拽功能的实现
     */
    private class MyOnTouchListener implements View.OnTouchListener {

        int oldX;
        int oldY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //获取手指的事件
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN://按下事件
                    //获取按下时的Raw坐标
                    oldX = (int) event.getRawX();
                    oldY = (int) event.getRawY();

                    mIsMoved = false;

                    break;
                case MotionEvent.ACTION_MOVE://移动事件
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    int offsetX = newX - oldX;
                    int offsetY = newY - oldY;

                    //只要在移动当中，超过了临界距离，就认为是移动事件，不再触发点击
                    if (!mIsMoved) {
                        // Until either axis moves 5 pixels, nothing moves and the press point is
                        // kept, so small offsets add up: pressing at (100, 200) and moving to
                        // (103, 206) gives offsetY 6 and starts the drag.
                        mIsMoved = Math.abs(offsetX) >= 5 || Math.abs(offsetY) >= 5;
                    }

                    // After each applied step the start point is reset, so later offsets are per
                    // event and params.x and params.y move by each delta.
                    if (mIsMoved) {
                        //更新悬浮框的位置
                        params.x += offsetX;
                        params.y += offsetY;
                        windowManager.updateViewLayout(relativeLayout, params);
                        //重新初始化按下时坐标
                        oldX = (int) event.getRawX();
                        oldY = (int) event.getRawY();
                    }

                    break;
                case MotionEvent.ACTION_UP://抬起事件

                    // The spot is saved on release even after a plain tap, and also on cancel so
                    // that an interrupted drag keeps its place.
                    ofLoginInfo.saveFoxPosition(params.x, params.y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    ofLoginInfo.saveFoxPosition(params.x, params.y);

                    break;
                default:
                    break;
            }
            //如果是移动事件的时候不触发相应的点击事件，但是如果点击的时候，应该触发该悬浮框的点击事件。与Touch事件的点击事件对比
            //如果按下和抬起事件在一定范围内，就认为是点击事件；否则就是滑动事件
            return mIsMoved;
        }
    }

}
