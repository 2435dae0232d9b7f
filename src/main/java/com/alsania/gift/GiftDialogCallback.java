/*
 * Callback contract through which the gift panel reaches its host: showing and hiding the custom
 * quantity input, reporting the chosen gift with its view and icon, balance updates, recharge and
 * guard/VIP entry, and passing on send results and messages.
 */
package com.alsania.gift;

import android.view.View;

import java.util.HashMap;

/**
 * 礼物面板回调接口
 */
public interface GiftDialogCallback {

    /**
     * 显示自定义礼物数量输入框
     */
    void showCustomGiftNumView();

    /**
     * 点击选择礼物回调
     */
    void selectGiftCallback(int giftId, int giftCount, String giftName, String giftDesc, String giftTag, int giftType, View view, String iconUrl);

    /**
     * 隐藏自定义礼物数量输入框
     */
    void dismissCustomGiftNumView();

    void showLianSong();

    void initLianSong();

    void updateMoney(long parseLong);

    void dismiss();

    void onOpenGuardOrVip(int type, String roomID);

    void handlerSendGiftChatMsg(HashMap<Object, Object> result);

    void clickRechargeCallback();

    void handlerMsg(int task, String message);

}
