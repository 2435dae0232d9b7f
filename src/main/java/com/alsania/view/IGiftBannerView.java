package com.alsania.view;

import com.alsania.domain.gift.GiftBannerBean;

/**
 *  GiftBannerFragment view  callBack
 */

public interface IGiftBannerView {

    /**
     * 获取广告数据
     */
    void onGetGiftBannerData(GiftBannerBean giftBannerBean);

}
