/*
 * Declares the callbacks an implementer supplies for a gift picker: gift choice with count, price,
 * image view and URL, recharge, chat message, balance update, number-entry and LianSong views,
 * dismissal.
 */
package gift;

import android.view.View;

import java.util.HashMap;

public interface IGiftDialogCallback {

    void selectGiftCallback(int giftPosition, int giftNum, String gift_tag, String giftTopText, String price, int giftCount, View giftImg, String giftUrl);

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
