/*
 * Drives the chest-box panel of the audio show screen: it fetches prop lists and ticket data,
 * toggles the live-start reminder and anonymous mode, and reports results to an IChestBoxView. The
 * activity and view are held only through weak references, so every lookup can yield null once
 * they are collected or onDetach has cleared them. Two kinds of requests are used: direct HTTP
 * GETs whose callbacks hand a parsed list straight to the view, and Task objects queued through
 * TaskService or the activity, whose replies come back as Messages on mHandler and are routed
 * through refresh. Call onDetach when the owning screen goes away to drop pending messages.
 */
package com.alsania.show.view;

import android.os.Handler;
import android.os.Message;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.net.ShowselfJsonParser;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.MyAlterDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class ChestBoxPresenter {
    /**
     * Shared by both HTTP fetches, so while either is in flight a call to the other is dropped
     * rather than queued; it is reset only in the request callback.
     */
    private boolean mIsLoading;
    private Reference<IChestBoxView> mViewRef;
    private Reference<AudioShowActivity> mActivityRef;

    /**
     * Task replies arrive here with the task id in what and the result map in obj; refresh reads
     * them by position in that order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null) return;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    public ChestBoxPresenter(AudioShowActivity activity, IChestBoxView view) {
        mActivityRef = new WeakReference<>(activity);
        mViewRef = new WeakReference<>(view);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void onDetach() {
        if (mViewRef != null) {
            mViewRef.clear();
        }
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        if (mHandler != null) {
            // Passing null removes every pending message and callback, so no reply is delivered
            // after the view and activity references are cleared.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private IChestBoxView getView() {
        return mViewRef != null ? mViewRef.get() : null;
    }

    private AudioShowActivity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    public void getBeautyNumberData() {
        if (!mIsLoading) {
            mIsLoading = true;
            EnBaseHttpParams params = new EnBaseHttpParams();
            String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_BEAUTI_NUM, 1);
            EnBaseHttpParser DataParser = new EnBaseHttpParser(1);
            EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, DataParser, ShowSelfApp.getInstance().getApplicationContext());
            request.startGetRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                    mIsLoading = false;
                    // A result that is not a JSONObject, or a map without "prop_list", leaves the
                    // view untouched and shows no error.
                    if (result instanceof JSONObject) {
                        HashMap<Object, Object> map = ShowselfJsonParser.parseBeautiNum(result.toString());
                        if (map != null && map.containsKey("prop_list")) {
                            if (getView() != null) {
                                getView().onRefreshView(IChestBoxView.EventType.BEAUTY_NUMBER, map.get("prop_list"));
                            }
                        }
                    }
                }
            });
        }
    }

    public void getClothData() {
        if (!mIsLoading) {
            mIsLoading = true;
            EnBaseHttpParams params = new EnBaseHttpParams();
            String url = EnBaseHttpRequest.getUrlWithPath("v2/users/clothes", 1);
            EnBaseHttpParser DataParser = new EnBaseHttpParser(1);
            EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, DataParser, ShowSelfApp.getInstance().getApplicationContext());
            request.startGetRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                    mIsLoading = false;
                    if (result instanceof JSONObject) {
                        HashMap<Object, Object> map = ShowselfJsonParser.parseClothList(result.toString());
                        if (map != null && map.containsKey("prop_list")) {
                            if (getView() != null) {
                                getView().onRefreshView(IChestBoxView.EventType.CLOTH, map.get("prop_list"));
                            }
                        }
                    }
                }
            });
        }
    }

    public void getGameTicketData(final LoginResultInfo info) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uid", info.getUserId());
        // The reply comes back to mHandler as task 20116 and, when it carries a "ticket", is
        // passed to the view as GAME_TICKET.
        Task task = new Task(Task.TASK_GET_GAME_TICKET, params);
        TaskService.addTask(task, getActivity(), mHandler);
    }

    public void changeLiveRemindStatus(final int anchorId) {
        //设置开播提醒
        if (getActivity().isStartRemind == 1) {
            Utils.showDialogWithTwoButton(getActivity(),
                    Utils.getString(R.string.startremind_title), "您确定要取消订阅主播" + getActivity().currentAnchor.getAnchor_nickname() + "的开播通知吗？",
                    Utils.getString(R.string.negative), Utils.getColor(R.color.custom_dialog_negative),
                    Utils.getString(R.string.positive), Utils.getColor(R.color.custom_dialog_positive),
                    new CustomDialogActionCallBack() {
                        @Override
                        public void userAction(boolean isPositive) {
                            if (isPositive) {
                                HashMap<Object, Object> params = new HashMap<>();
                                params.put("roomid", getActivity().getRoomId());
                                params.put("fuid", anchorId);
                                params.put("action", AudioShowActivity.ACTION_CLOSE_REMIND);
                                Task task = new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, params);
                                // The reply arrives as task 20004 with the same action, where
                                // refresh flips isStartRemind.
                                getActivity().addTask(task, getActivity(), mHandler);
                            }
                        }
                    }, true);
        } else if (getActivity().isStartRemind == 0) {
            HashMap<Object, Object> params = new HashMap<>();
            params.put("roomid", getActivity().getRoomId());
            params.put("fuid", anchorId);
            params.put("action", AudioShowActivity.ACTION_OPEN_REMIND);
            Task task = new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, params);
            getActivity().addTask(task, getActivity(), mHandler);
        }

    }
    public void changeAnonymousStatus(int anonymous) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("roomid", getActivity().getRoomId());
        //设置匿名
        params.put("action", 55);
        //匿名切换
        params.put("def_anonymous", 1 - anonymous);
        Task task = new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, params);
        getActivity().addTask(task, getActivity(), mHandler);
    }

    private void refresh(Object... params) {
        // Every reply ends the progress indicator and removes the activity from TaskService before
        // the result is inspected.
        Utils.diessProgerss(getActivity());//隐藏掉进度条
        TaskService.removeActivity(getActivity());
        int taskid = (Integer) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
        if (map != null) {
            // Status 0 is handled per task id, -300 opens the recharge prompt, and any other code
            // just shows the server message.
            int status_code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status_code == 0) { // 请求成功

                if (taskid == Task.TASK_SEND_PRIVILEGE_REQUEST) {
                    int action = (Integer) map.get("action");
                    if (action == AudioShowActivity.ACTION_OPEN_REMIND || action == AudioShowActivity.ACTION_CLOSE_REMIND) {
                        String text;
                        int affinityValue;
                        // The toast is chosen from the state before the flip: with isStartRemind 0
                        // the online-notice text and the "15On" value are used, then the flag
                        // becomes 1.
                        if (getActivity().isStartRemind == 0) {
                            text = Utils.getString(R.string.affinity_online_notice);
                            affinityValue = ShowSelfApp.getAffinityValues("15On");
                        } else {
                            text = Utils.getString(R.string.affinity_cancel_online_notice);
                            affinityValue = ShowSelfApp.getAffinityValues("15Off");
                        }
                        // A nonzero value is appended as plain digits, e.g. value 5 turns the text
                        // into the text followed by "5".
                        if (affinityValue != 0) {
                            text = text + affinityValue;
                        }
                        Utils.showToast(text);
                        //开播提醒反转
                        getActivity().isStartRemind = 1 - getActivity().isStartRemind;
                        if (getView() != null) {
                            getView().onRefreshView(IChestBoxView.EventType.LIVE_REMIND, null);
                        }
                    } else if (action == 55) {
                        //匿名设定
                        Utils.showToast(msg);
                        // The name from the reply is stored only when switching from 0 to
                        // anonymous, then the flag is inverted, e.g. 0 becomes 1.
                        if (getActivity().baseInfo.getAnonymous() == 0) {
                            getActivity().baseInfo.setAnonymousName((String) map.get("anonyname"));
                        }
                        getActivity().baseInfo.setAnonymous(1 - getActivity().baseInfo.getAnonymous());
                        if (getView() != null) {
                            getView().onRefreshView(IChestBoxView.EventType.ANONYMOUS, null);
                        }
                    }
                } else if (taskid == Task.TASK_BUY_PRETTY) {
                    Utils.showToast(msg);
                } else if (taskid == Task.TASK_GET_GAME_TICKET) {
                    if (map.get("ticket") != null && getView() != null) {
                        getView().onRefreshView(IChestBoxView.EventType.GAME_TICKET, map.get("ticket"));
                    }
                } else if (taskid == Task.TASK_BUY_CLOTH) {
                    // A zero money value keeps the stored balance; only a nonzero amount replaces
                    // it.
                    int money = (Integer) map.get("money");
                    if (money != 0) {
                        getActivity().baseInfo.setMoney(money);
                    }
                    Utils.showToast(msg);
                }

            } else if (status_code == -300) {
                dialogForAsk(msg);
            } else {
                Utils.showToast(msg);
            }
        }
    }

    private void dialogForAsk(String msg) {
        Utils.showMyAlterDialog(getActivity(), Utils.getString(R.string.sweet_hint), msg, Utils.getString(R.string.get_money_free), new MyAlterDialog.AlterDialogCallBack() {
            @Override
            public void callBack() {
                // Repeated taps within the fast-click window are ignored so the recharge screen
                // opens once.
                if (Utils.isFastClick()) {
                    return;
                }
                RechargeRedirectManager.enterProductActivity(getActivity());
            }
        });
    }

}
