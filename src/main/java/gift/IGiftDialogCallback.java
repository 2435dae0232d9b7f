/*
 * Declares the callbacks an implementer supplies for a gift picker: gift choice with count, price,
 * image view and URL, recharge, chat message, balance update, number-entry and LianSong views,
 * dismissal.
 */
package gift;

import android.view.View;

import java.util.HashMap;

public interface IGiftDialogCallback {

    void selectGiftCallback(int giftId, int giftNum, String giftName, String giftDec, String price, int giftType, View giftImg, String giftUrl);

    void clickRechargeCallback();

    void handlerSendGiftChatMsg(HashMap<Object, Object> msg);

    void handlerMsg(int type, String giftUrl);

    void showCustomGiftNumView();

    void dismissCustomGiftNumView();

    void initLianSong();

    void showLianSong();

    void dismiss();

    void updateMoney(long money);

    void onOpenGuardOrVip(int type, String text);
}
