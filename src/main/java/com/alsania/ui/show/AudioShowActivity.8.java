/*
 * Runs an audio live room on top of a Cocos2d-x activity and links the native game layer to the
 * Android room UI. Game launches go through StartChestBoxGame, which checks Cocos readiness, user
 * grade and whether a game is already shown as a button, then hands a JSON payload to the GL
 * thread. The Cocos side calls back through onGameReady, onGameClose, onCocosToAppMinimize and
 * sendGameRequest, and handleGameRequest passes each HTTP reply back to the GL thread. Shared
 * flags (isShowPlaneGame, isDisplayPlane, the app-wide mIsCocosReady) decide how new launches and
 * back presses behave. Dialog helpers create one MyDialog each on first use and rebuild its
 * content only when it is not already showing.
 */
package com.alsania.ui.show;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import chat.base.SJChatManager;
import chat.utils.SJChatUtils;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.CatchData;
import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.event.DownloadEvent;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.AnchorGameOfManager;
import com.alsania.show.utils.HalfScreenWebViewManager;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.ChangeAccountActivity;
import com.alsania.ui.view.SearchSongView;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.AudienceListView;
import com.alsania.view.ChestBoxView;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.MyDialog;
import com.alsania.view.ReplayListView;
import com.alsania.view.UserProfileManager;

import gift.bean.SJChatGiftBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    /**
     * showGiftSeat, cocosDisplayButton, dismissChestBoxDialog, dismissFunctionDialog and the
     * replay dismiss listener call this without a null check, so it must be set before any of them
     * run.
     */
    public YJLiveShowView mShowMainView;

    private FullScreenRelativeLayout mAudioShowRoot;

    private MyDialog mRoomGuardDialog;//房间守护

    public MyDialog mRoomReplayDialog;//房间回放

    public AnchorBean currentAnchor;                //主播信息

    public HashMap<String, ArrayList<SJChatGiftBean>> gift_list;// 礼物数据

    public InputFragment inputFragment;

    public LoginResultInfo resultInfo;// 账户信息

    public BaseInfoInRoom baseInfo;// 房间基本信息

    /**
     * When true, the back key opens the stop-broadcast confirmation instead of leaving the room.
     */
    public boolean pushOrPull = false;// true:push直播 false:pull直播

    /**
     * StartChestBoxGame compares this against each game's minLevel.
     */
    public int grade;                // 用户等级

    private int roomid;             //房间id

    private HalfScreenWebViewManager mHalfScreenWebViewManager;

    private View rl_input;

    /**
     * Set by sendGameRequest and cleared in handleGameRequest, so only one game request is in
     * flight at a time.
     */
    private boolean isloading;

    private ShowHandler mShowHandler;

    private Timer loveTimer;

    private ProgressDialog progressDialog;                //加载进度转圈控件

    private ChestBoxView chestBoxView;                    //宝箱view

    private MyDialog mChestBoxDialog;//宝箱dialog

    private MyDialog mFunctionDialog;//功能大厅dialog

    public UserProfileManager mUserProfileManager;

    private AnchorGameOfManager gameOfManager;    //主播游戏管理器

    /**
     * Set in cocosDisplayButton when the game shrinks to a button. While it is true,
     * StartChestBoxGame resumes or refuses instead of launching another game.
     */
    public boolean isDisplayPlane = false;        //控制飞机游戏界面显示

    private boolean isPushDisplayH5 = false;

    private SearchSongView view_search_song;


    /**
     * -1 means no game is minimised. onCocosToAppMinimize sets it and onGameClose resets it.
     */
    public int mMinimizedGameCode = -1;

    /**
     * Records whether the last StartChestBoxGame call reached the GL thread. It is false when
     * mGLSurfaceView did not exist yet.
     */
    private boolean hostGmInit = true;


    /**
     * Becomes true as soon as finish starts, and shouldExitActivity reports it.
     */
    private boolean mShouldExitActivity = false;

    /**
     * True while a non-banner game is shown full size. The back key then removes the game layer
     * instead of leaving.
     */
    public boolean isShowPlaneGame = false;// 是否是飞机大战的界面


    /**
     * Stored by enterRoom(String) before the room is entered.
     */
    private String mLiveTitle = "";

    //是否为横竖屏  1为竖屏  2为横屏
    public int mOrientation = 1;

    //开始游戏
    public void StartChestBoxGame(int gameCode){

        // Code 1 skips both the Cocos readiness check and the level check. Every other code needs
        // mIsCocosReady to be true.
        if(gameCode != 1 && !ShowSelfApp.getInstance().mIsCocosReady){
            Utils.showToast(R.string.init_cocos_tex);//游戏初始化失败 重新进入房间
            return;
        }
        // When a game is already shown as a button, code 42 resumes it and any other code goes to
        // hasGamesRun. No new game is started in either case.
        if(isDisplayPlane){
            if(gameCode == 42){
                continueDisplayPlaneGame();//继续抽奖的方法
            }else{
                hasGamesRun();
            }
            return;
        }
        // optInt returns 0 for a missing minLevel, so there is no minimum then. Example: gameCode
        // 5, minLevel 10, grade 8 leads to levelIsLow and a return. Codes 1 and 61 skip this
        // check.
        JSONObject json = SharePrenceUtil.getGameData(gameCode);//获取此游戏的相关数据
        int minLevel = json.optInt("minLevel");
        String wealthName = ResourceManager.getWealthName(minLevel);
        if (gameCode != 1 && gameCode != 61 && grade < minLevel) {
            levelIsLow(wealthName);//显示等级不够的功能
            return;
        }
        // The chest box dialog is closed before the game covers the screen.
        if (mChestBoxDialog != null && mChestBoxDialog.isShowing()) {
            mChestBoxDialog.dismiss();
        }
        try {
            // The stored game data gets room, user, action and client fields added, and the result
            // becomes the payload for initSmallHostGm.
            json.put("roomid", getRoomId());
            json.put("uid", resultInfo.getUserId());                //用户id
            json.put("action", gameCode);                //宝箱游戏id
            json.put("app_show", 0);
            json.put("serviceType", 1);
            json.put("httpType", "POST");
            json.put("device", "ANDROID");
            json.put("appVersion", Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName);
            json.put("appType", 4);

            final String dataString = json.toString();

            // Any code other than 1 marks a full-view game and lets the Cocos view take touch
            // input.
            if(gameCode != 1){//只要不是横幅
                isShowPlaneGame = true;//是飞机的游戏
                setShouldHandleTouch(true);
            }
            // With no GL surface yet, only hostGmInit is recorded. The payload is not kept and no
            // game is initialised.
            if(mGLSurfaceView == null){//游戏界面还未创建
                hostGmInit = false;
                return;
            }

            hostGmInit = true;
            // initSmallHostGm works on the Cocos scene, so it is posted to the GL thread with the
            // final payload string.
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    initSmallHostGm(dataString);//初始化主播端游戏
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure while building the payload ends in a toast and no launch.
            Utils.showToast(R.string.toast_text_game_exception);//游戏初始化异常
        }
    }

    //cocos游戏加载初始化的回调
    @Override
    public void onGameReady(int state) {
        // State 1 means success. It sets the app-wide flag read by StartChestBoxGame and
        // releaseCocosGmLayer, asks gameOfManager to connect, and posts handleRoomImage to the UI
        // thread because it works on views.
        if (state == 1) {//游戏初始化回调
            ShowSelfApp.getInstance().mIsCocosReady = true;//cocos游戏加载初始化成功
            if (gameOfManager != null) {
                gameOfManager.getPwdAndConnectOf();
            }
            runOnUiThread(this::handleRoomImage);
        } else {
            // Any other state marks Cocos as not ready, so every later launch other than code 1 is
            // refused with a toast.
            ShowSelfApp.getInstance().mIsCocosReady = false;
            Utils.showToast(R.string.toast_text_game_data_exception);//游戏出现问题
        }
    }


    @Override
    protected void onGameClose() {
        // All game flags are reset here, so the next StartChestBoxGame launches fresh and the back
        // key falls through to the room handling.
        isShowPlaneGame = false;
        isDisplayPlane = false;
        if(mShowMainView != null){
            mShowMainView.hidePlaneButton();
        }
        mMinimizedGameCode = -1;
        onGameClosed();
    }

    private void onGameClosed(){
        if(mShowMainView != null && mShowMainView.mMinimizedGameIcon != null){
            mShowMainView.mMinimizedGameIcon.setVisibility(View.GONE);
            // Clears the image that updateMinimizedGameIconState put on the icon.
            mShowMainView.mMinimizedGameIcon.setBackground(null);
        }

    }

    @Override
    protected void onGotoRoomLiveShow(int roomid, int position) {
        // Opens the given room through startPull with an empty string. position is not used.
        AudioShowActivityUtil.startPull(AudioShowActivity.this,roomid,"");
    }


    @Override
    public void onCocosToAppPlayBubbleMsg(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            CatchData catchData  = new CatchData();
            // Takes the larger of num and realnum. Example: num 3 and realnum 5 give 5. Missing
            // keys count as 0.
            catchData.giftCount = Math.max(jsonObject.optInt("num"), jsonObject.optInt("realnum"));
            catchData.headUrl = jsonObject.optString("avatar");
            catchData.type = jsonObject.optInt("flipInType");
            catchData.textTag = jsonObject.optString("flipinText");
            catchData.contentUrl = jsonObject.optString("flipinUrl");
            catchData.nickName = jsonObject.optString("nickname");
            showAnimationMsg(catchData);//中奖滚动消息
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCocosToAppMinimize(int gameOfCode, String gameOfImg) {

        // The code is kept so the room can tell which game is minimised, and the icon shows
        // gameOfImg.
        mMinimizedGameCode = gameOfCode;
        if (mShowMainView != null)
            mShowMainView.updateMinimizedGameIconState(true, gameOfImg);//显示最小化游戏图标

    }


    public boolean shouldExitActivity() {
        return mShouldExitActivity;
    }


    @Override
    public void finish() {
        DLog.e(this.getClass().getName(), "finish");
        // The exit flag is set before teardown, so shouldExitActivity already returns true while
        // the Cocos layer is released and the PK event is stopped. A resource download starts only
        // when pre-loading on room entry is off.
        mShouldExitActivity = true;
        releaseCocosGmLayer();
        if(!ResourceManager.getPreLoadEnterRoom()){
            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.START_DOWNLOAD));//开始下载资源
        }
        if(mShowMainView != null){
            mShowMainView.stopPkEvent();
        }
        super.finish();
    }

    public void releaseCocosGmLayer() {
        // The release and the reset of the flag run together on the GL thread, so mIsCocosReady
        // stays true until the release has actually run.
        if(ShowSelfApp.getInstance().mIsCocosReady){
            runOnGLThread(()->{
                releaseRootLayer();//释放显示的所有cocos内容
                ShowSelfApp.getInstance().mIsCocosReady = false;
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // In landscape, every focus change posts message 1007 to mShowHandler after 200 ms.
        if(mOrientation == 2){//横屏方式
            mShowHandler.sendEmptyMessageDelayed(1007, 200);
        }
        super.onWindowFocusChanged(hasFocus);
    }


    public void startLoveAnim(int type) {
        if (baseInfo == null)
            return;
        // Only relation 2 or 3 schedules anything. The task starts at once and repeats every 200
        // ms on loveTimer, switching to the UI thread for each tick.
        if (baseInfo.getRelation() == 2 || baseInfo.getRelation() == 3) {//关注状态下才显示点亮动画
            loveTimer.schedule(new TimerTask() {
                int j = 0;//记忆数字

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (j < 5) {
                                int i = j++;
                            }
                        }
                    });
                }
            }, 0, 200);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts. The handlers are tried in order: full-view game, danmaku
        // input, half-screen web view, song search, then the exit dialog for the push side. The
        // first one that applies consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(isShowPlaneGame){
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The layer is removed on the GL thread while the flag is cleared at once
                        // on the UI thread. isDisplayPlane is left unchanged.
                        removeGmLayer();
                    }
                });
                isShowPlaneGame = false;
                return true;
            }
            if (inputFragment != null && inputFragment.rl_input != null && inputFragment.rl_input.isShown()) {//弹幕输入
                inputFragment.hideInputLayout();
                return true;
            }  else if (event.getRepeatCount() == 0 && mHalfScreenWebViewManager.isLowerLayerPosterShown()) {//半屏webView显示时关闭
                mHalfScreenWebViewManager.hideWebView();
                return true;
            } else if(view_search_song!=null&&view_search_song.handleKeyBack()) {
                showAudienceList();
                return true;
            } else {
                // Pull viewers fall through to super, which handles the back press as usual.
                if (pushOrPull) {
                    showExitDialog();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public void showExitDialog() {
        Utils.showDialogWithTwoButton(AudioShowActivity.this, null, "确认要停播吗？", getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

            @Override
            public void userAction(boolean action) {
                if (action) {
                    // The stop request is sent before opening LiveStopActivity as master. finish
                    // then runs the Cocos and PK cleanup.
                    sendStopOf();

                    Intent intent = new Intent(AudioShowActivity.this, LiveStopActivity.class);
                    intent.putExtra("isMaster", true);
                    startActivity(intent);
                    finish();
                }
            }
        }, true);
    }



    public void showProgress(Context context, boolean isIdCancel,
                             boolean isTouchCancel) {
        try {
            // Each call builds a new dialog and replaces the stored reference. For a non-Activity
            // context the window gets a system window type, ending as TYPE_SYSTEM_ALERT.
            progressDialog = new ProgressDialog(context);
            if (!(context instanceof Activity)) {
                progressDialog.getWindow()
                        .setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
                progressDialog
                        .getWindow()
                        .setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            progressDialog.setMessage(ShowSelfApp.getInstance().getString(R.string.ccapl_loading));
            progressDialog.setCancelable(isIdCancel);
            progressDialog.setCanceledOnTouchOutside(isTouchCancel);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // The back key dismisses the dialog and finishes the activity. The listener
                    // returns true for every key, so the dialog uses up all key events.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        progressDialog.dismiss();
                        finish();
                    }
                    return true;
                }
            });
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context is not used. The reference is cleared so the next showProgress starts from nothing.
     */
    public void diessProgerss(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShareDialog() {
        if (mShowMainView != null) {
            mShowMainView.showShareDialog();
        }
    }


    public void showContributionDialog() {
        if (mShowMainView != null) {
            mShowMainView.showContribution();
        }
    }

    @Override
    public void sendGameRequest(final String jsonParams, final String url) {

        // A call made while a request is pending is dropped without notice.
        if (isloading) {
            return;
        }
        isloading = true;

        EnBaseHttpParams params = new EnBaseHttpParams();
        final JSONObject json;
        int serviceType;
        String httpTYpe;
        try {
            json = new JSONObject(jsonParams);

            //游戏接口带上当前的房间号
            json.put("roomid", getRoomId());

            if(json.optInt("isHUD") != 2){
                Utils.showCustomProgress(this, false,false);
            }

            serviceType = json.optInt("serviceType");
            httpTYpe = json.optString("httpType");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        params.setJsonPostStrParams(json.toString());//重新设置
        String requestUrl = null;
        // serviceType 2 selects path variant 1 and every other value selects 0. Example: a missing
        // serviceType reads as 0, so variant 0.
        if (serviceType == 2)
            requestUrl = EnBaseHttpRequest.getUrlWithPath(url, 1);
        else
            requestUrl = EnBaseHttpRequest.getUrlWithPath(url, 0);

        EnBaseHttpParser parser = new EnBaseHttpParser(1);

        EnBaseHttpRequest request = new EnBaseHttpRequest(requestUrl, params, parser, this);

        // optString returns "" for a missing key, so equals is never called on null. Only "GET"
        // uses a GET request; any other value, empty included, uses startRequest.
        if(httpTYpe.equals("GET")){
            request.startGetRequest(new HttpCallback() {

                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object info) {
                    JSONObject resultJsonObject = (JSONObject) info;
                    handleGameRequest(resultJsonObject);
                }
            });
        }else {
            request.startRequest(new HttpCallback() {

                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object info) {
                    JSONObject resultJsonObject = (JSONObject) info;
                    handleGameRequest(resultJsonObject);
                }
            });
        }
    }

    protected void handleGameRequest(final JSONObject resultJsonObject) {
        // The spinner and the lock are cleared before the null check, so a null result still
        // allows the next request.
        Utils.dismissCustomProgress();
        isloading = false;
        if (resultJsonObject == null) {
            return;
        }
        String message = resultJsonObject.optString("message");
        // Status -4050 or -300 opens a question dialog with the server message, any other non-zero
        // status shows a toast, and 0 shows nothing. Whatever the status, the reply is logged and
        // passed back to the game.
        if (resultJsonObject.optInt("statuscode") == -4050 || resultJsonObject.optInt("statuscode") == -300) {
            Utils.dialogForAsk(this, message);


        } else if (resultJsonObject.optInt("statuscode") != 0) {
            Utils.showToast(this, message);
        }
        DLog.writeToSDCardFile(null, resultJsonObject.toString(), "AgameLog");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The full reply string goes back to the game on the GL thread.
                toSendRequestCallback(resultJsonObject.toString());//给gm传回数据
            }
        });
    }


    public void showPlaneGame() {
        // This undoes cocosDisplayButton: touches go back to Cocos, the game is marked full view,
        // and it is maximised on the GL thread.
        isDisplayPlane = false;
        this.setShouldHandleTouch(true);
        isShowPlaneGame = true;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                showPlaneGmMaximize();
            }
        });

    }

    @Override
    protected void cocosAction() {
        nativeSetGiftGameAppType();
    }

    @Override
    protected void cocosDisplayButton() {
        // The game has shrunk to a button, so Android views take touches again. isDisplayPlane
        // makes StartChestBoxGame resume the game or refuse a new one.
        setShouldHandleTouch(false);
        mShowMainView.displayPlaneButton();
        isDisplayPlane = true;
    }


    public void showGiftDialog() {//展示送献
        // A null gift_list means the gift data has not loaded yet. Category 0 is the default pack.
        if (gift_list == null) {
            Utils.showToast(R.string.gift_data_not_ready);
            return;
        }
        inputFragment.getPackSack(0);
    }

    public void showGiftDialogByCategoryId(int categoryId) {
        if (gift_list == null) {
            Utils.showToast(R.string.gift_data_not_ready);
            return;
        }
        inputFragment.getPackSack(categoryId);
    }


    public void showLiveBottom() {
        if (mShowMainView != null) {
            mShowMainView.showBottom();
        }
    }


    public void showGiftSeat() {
        // Needs mShowMainView to be set.
        mShowMainView.showGiftSeat();
    }


    public void showChestBoxDialog() {
        // The dialog is created once and reused, but ChestBoxView is rebuilt on every open.
        // Closing it brings back the bottom bar and the game bubble.
        if (mChestBoxDialog == null) {
            mChestBoxDialog = new MyDialog();
        }
        if (!mChestBoxDialog.isShowing()) {
            chestBoxView = new ChestBoxView(AudioShowActivity.this);
            mChestBoxDialog.showCustomDialog(this, chestBoxView.getView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
            mChestBoxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLiveBottom();
                    showGameBubble();
                }
            });
        }
    }


    public void dismissChestBoxDialog() {
        if (mChestBoxDialog != null && mChestBoxDialog.isShowing()) {
            mChestBoxDialog.dismiss();
        }
        // The dismiss listener stays in place here, so the bottom bar comes back.
        mShowMainView.dismissRecommendDialog();
    }


    public void dismissGiftViewDialog() {
        if (inputFragment != null) {
            inputFragment.dismissGiftViewDialog();
        }
    }

    public void dismissChestBoxOtherDialogShow() {
        if (mChestBoxDialog != null && mChestBoxDialog.isShowing()) {
            // The listener is removed so closing restores nothing. showChestBoxDialog sets a new
            // one on the next open.
            mChestBoxDialog.setOnDismissListener(null);//dialog dismiss时不再顶部显示礼物等其他的状态
            mChestBoxDialog.dismiss();
        }
        mShowMainView.dismissRecommendDialog();
    }


    public void showFunctionDialog() {
        if (mFunctionDialog == null) {
            mFunctionDialog = new MyDialog();
        }
        if (!mFunctionDialog.isShowing()) {
            // A tracking event is sent on each open. chestBoxView is shared with the chest box
            // dialog, so it points to whichever dialog opened last.
            Tracker.getInstance().send(EventBuilder.create().setCategory("TreasureBox").setPage("RoomHome").setAction("TreasureBox")
                    .setType(EventType.View).build());
            chestBoxView = new ChestBoxView(AudioShowActivity.this);
            mFunctionDialog.showCustomDialog(this, chestBoxView.getFuncView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
            mFunctionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLiveBottom();
                    showGameBubble();
                }
            });
        }
    }


    public void dismissFunctionDialog() {
        if (mFunctionDialog != null && mFunctionDialog.isShowing()) {
            mFunctionDialog.dismiss();
        }
        mShowMainView.dismissRecommendDialog();
    }

    public void dismissUserDialog() {
        if (mUserProfileManager != null)
            mUserProfileManager.dismiss();
    }


    public void showLoginAccount() {
        // The broadcasting anchor cannot switch accounts. This is detected by comparing the anchor
        // uid with the logged-in user id.
        if (currentAnchor.getAnchor_uid() == resultInfo.getUserId()) {
            Utils.showToast("开播中不允许切换账号");
            return;
        }
        Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("TreasureBox").setAction("SwitchAccount")
                .setType(EventType.View).build());
        Intent addAccountIntent = new Intent(AudioShowActivity.this, ChangeAccountActivity.class);
        addAccountIntent.putExtra("showAddAccount", false);
        addAccountIntent.putExtra("roomId", roomid);
        startActivity(addAccountIntent);
    }


    public void showInput(int inputHeight, int inputMode) {

        // The root fits the system windows and the fly area moves up by inputHeight before the
        // input opens in the requested mode.
        mAudioShowRoot.setFitsSystemWindows(true);
        resetFlyBottom(inputHeight);
        showSystemUI();
        inputFragment.speakClick(inputMode);
    }

    public void showRoomGuardDialog(int roomid) {
        if (mRoomGuardDialog == null) {
            mRoomGuardDialog = new MyDialog();
        }
        if (!mRoomGuardDialog.isShowing()) {
            // Needs baseInfo. The list is built for the given room with the viewer's role.
            AudienceListView audienceListView = new AudienceListView(AudioShowActivity.this, roomid, baseInfo.getRole());
            mRoomGuardDialog.showCustomDialog(this, audienceListView.getView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        }
    }


    /**
     * 进入房间
     */
    public void enterRoom(String title) {
        // enterRoom(1) runs first, and isPushDisplayH5 is set before showH5 is called.
        mLiveTitle = title;
        enterRoom(1);
        isPushDisplayH5 = true;
        showH5();
    }


    public void showRoomReplayDialog() {
        if (mRoomReplayDialog == null) {
            mRoomReplayDialog = new MyDialog();
        }
        if (!mRoomReplayDialog.isShowing()) {
            ReplayListView replayListView = new ReplayListView(AudioShowActivity.this, currentAnchor);
            //竖屏
            if (mOrientation == 1) {
                mRoomReplayDialog.showCustomDialog(AudioShowActivity.this, replayListView.getView(), 1.0f,
                        Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                        R.style.dialog_transparent);
            } else {//横屏
                mRoomReplayDialog.showCustomDialog(AudioShowActivity.this, replayListView.getView(), 1.0f,
                        Gravity.RIGHT, DensityUtil.dip2px(AudioShowActivity.this,219f), ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        R.style.dialog_transparent_land);
            }

            mRoomReplayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mShowMainView.showBottom();
                }
            });
        }
    }


    public void showUserDialog(int userId) {
        // Callers without an orientation get true.
        showUserDialog(userId, true);
    }

    public void showUserDialog(int userId, boolean userIsLandscape) {
        // With no room info, nothing is shown. The manager is created once, but the role is set
        // again on every call.
        if (baseInfo == null)
            return;
        if (mUserProfileManager == null) {
            mUserProfileManager = new UserProfileManager(AudioShowActivity.this, this);
        }
        mUserProfileManager.setUserRole(baseInfo.getRole());
        mUserProfileManager.showDialog(userId, userIsLandscape);
    }

    public void showChatView(int userId, String userName, String avatar) {
        // Only this overload sends the analytics event, with isOfficial "0".
        showChatView(userId, userName, avatar, "0");
        sendEvent("Room", userId);//自定义事件分析
    }

    public void showChatView(int userId, String userName, String avatar, String isOfficial) {
        //判断需要跳转到竖屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //设置为已读
        if (userId == currentAnchor.getAnchor_uid()) {
            SharePrenceUtil.saveIsRead(userId,true);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", userId);
        // Service-centre ids take their avatar and nickname from SJChatManager instead of the
        // passed values. f_gender is always 1.
        bundle.putString("favatar", SJChatUtils.isServiceCenter(userId)?SJChatManager.getInstance().getCustomServiceAvatar():avatar);
        bundle.putString("fnickname", SJChatUtils.isServiceCenter(userId)?SJChatManager.getInstance().getCustomServiceNickname():userName);
        bundle.putInt("f_gender", 1);
        bundle.putString("isOfficial", isOfficial);
        showChatView(bundle);
    }

}
