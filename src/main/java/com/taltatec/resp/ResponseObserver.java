/*
 * Turns an RxJava response stream into a single callback. Both onNext and onError end in
 * onResponseFinish with a code, a message and a BaseResp that always carries a Status. A delivered
 * response also feeds its context object into the header stack before the callback runs.
 */
package com.taltatec.resp;

import com.taltatec.TaltaTecEngine;
import com.taltatec.exception.ExceptionHandler;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import com.taltatec.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求返回数据解析类
 */

public abstract class ResponseObserver implements Observer<BaseResp> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResp t) {
        if (t.status == null) {
            //当status为空的时候，统一返回error
            t.status = new Status();
            t.status.statuscode = -1;
            t.status.message = TaltaTecEngine.getInstance().getNetErrorStr();
        }
        //如果message为空，且不是成功异常的时候，就给默认的关于网络异常的message
        String aMesage = t.status.message;
        // Status code 0 counts as success, so only non-zero codes with an empty message get the
        // default network error text. The message stored in the BaseResp itself is left unchanged.
        if (StringUtils.isEmpty(aMesage) && t.status.statuscode != 0) {
            aMesage = TaltaTecEngine.getInstance().getNetErrorStr();
        }

        TaltaTecContextUtil.addContextData(t.originalResp);
        onResponseFinish(t.status.statuscode, aMesage, t);
    }

    @Override
    public void onError(Throwable e) {
        // Failures carry no context data, so the header stack is left alone here.
        ResponseThrowable aTrowable = ExceptionHandler.handleException(e);
        BaseResp aTBaseRep = new BaseResp();
        try {
            aTBaseRep.status = new Status();
            aTBaseRep.status.statuscode = aTrowable.code;
            aTBaseRep.status.message = aTrowable.message;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        onResponseFinish(aTrowable.code, aTrowable.message, aTBaseRep);
    }

    @Override
    public void onComplete() {

    }

    /**
     * http返回后数据解析完成的回调
     *
     * @param statuscode  返回数据code
     * @param message     返回数据msg
     * @param baseRespEvw 返回数据封装实体类
     */
    public abstract void onResponseFinish(int statuscode, String message, BaseResp baseRespEvw);
}
