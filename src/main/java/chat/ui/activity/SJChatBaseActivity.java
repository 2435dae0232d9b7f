/*
 * Base chat activity that sets the start order: onCreate sets the layout from onBindLayout, then
 * calls initView and then initData, so views are bound before data arrives. It owns one loading
 * dialog that is built lazily, toggled by showLoading and released in onDestroy. It also has a
 * helper that fires an empty-path POST and ignores the response.
 */
package chat.ui.activity;

import android.os.Bundle;

import chat.view.CustomDialog;

import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;

public abstract class SJChatBaseActivity extends RxAppCompatActivity {

    private CustomDialog loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onBindLayout());
        initView();
        initData();
    }

    public abstract int onBindLayout();

    public abstract void initView();

    public abstract void initData();

    /**
     * 发送空的POST请求，结果不做处理
     */
    public void sendJavaPostRequest() {
        RequestManager.sendJavaPostRequest("", new HashMap<>(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp response) {

            }
        });
    }


    public void showLoading(boolean isShow) {
        if (loading == null) {
            loading = new CustomDialog(this, "正在加载...");
        }
        // The dialog may already exist at this point, but a finishing activity never shows or
        // dismisses it.
        if (isFinishing()) {
            return;
        }
        if (isShow) {
            // A dialog that is already showing is dismissed before show(), so repeated
            // showLoading(true) calls still leave one visible dialog.
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading.show();
        } else {
            loading.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Dropping the reference means a later showLoading call builds a new dialog instead of
        // reusing this one.
        loading = null;
    }
}
