/*
 * Decides whether gated features are visible, each check answering yes or no on its own. Three
 * checks read the stored login info again on every call and compare it with server-side limits
 * from ResourceManager. The PK check compares only the current time of day against a configured
 * start and end time.
 */
package com.alsania.utils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * pk、排行榜 频道开关判断
 */
public class RectifyRuleUtils {

    private final static String TAG = "RectifyRuleUtils";

    /**
     * 排行榜打开条件
     * 大于某一个数值才会显示
     *
     * @return
     */
    public static boolean isRankTabShow() {
        LoginResultInfo loginResultInfo = SharePrenceUtil.getLonginInfo(com.blankj.utilcode.util.Utils.getApp());
        // Visitors never see the rank tab, whatever their stored level.
        if (PreferenceOfLoginInfo.isVisitor()){
            return false;
        }
        boolean whiteUser = loginResultInfo.isWhiteUser();
        int creditLevel = loginResultInfo.getCredit_level();//credit_level,等级
        int limitCreditLevel = ResourceManager.getLimitCreditLevel();
        // The level limit is inclusive. With a limit of 5, level 5 passes and level 4 does not,
        // unless the user is whitelisted.
        if (whiteUser || creditLevel >= limitCreditLevel) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 粉丝团打开条件
     * 本人或白名单用户打开，否则按余额判断
     *
     * @param toUserId 对方ID
     * @return
     */
    public static boolean isFanListShow(int toUserId, int nexMoney) {
        LoginResultInfo loginResultInfo = SharePrenceUtil.getLonginInfo(com.blankj.utilcode.util.Utils.getApp());
        int userId = loginResultInfo.getUserId();
        boolean myself = userId == toUserId;
        // Viewing one's own profile, or being whitelisted, skips the balance check.
        if (myself || loginResultInfo.isWhiteUser()) {//自己或白名单用户
            return true;
        } else {//判断余额

            // The balance limit is strict: a balance equal to the limit hides the list.
            if (nexMoney > ResourceManager.getFanListMoneyLimit()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * PK 开启时间条件
     * 开启时间 关闭时间判断
     *
     * @return
     */
    public static boolean isPkLimitTime() {
        try {
            // Formatting now as HHmm and parsing it back drops the date. All three Dates then fall
            // on the same epoch day, so only hours and minutes are compared. The configured times
            // must use the same HHmm form, such as "2330".
            SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
            String timeStr = formatter.format(new Date());
            Date curDate = formatter.parse(timeStr);
            //PK 开启限制 时间
            Date beginTime = formatter.parse(ResourceManager.getLimitPkStartTime());
            Date endTime = formatter.parse(ResourceManager.getLimitPKEndTime());
            return TimeUtil.isEffectiveDate(curDate, beginTime, endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // A start or end time that cannot be parsed counts as outside the window.
            return false;
        }
    }

    /**
     * 判断是否绑定手机号
     * 用于检测某些操作 是需要绑定手机号的
     *
     * @return
     */
    public static boolean isNeedBindPhone() {
        LoginResultInfo loginResultInfo = SharePrenceUtil.getLonginInfo(com.blankj.utilcode.util.Utils.getApp());
        int mobilestatus = loginResultInfo.getMobilestatus();
        // Only a status of 0 requires binding. Any other value counts as already bound.
        if (mobilestatus == 0) {
            return true;
        } else {
            return false;
        }
    }
}
