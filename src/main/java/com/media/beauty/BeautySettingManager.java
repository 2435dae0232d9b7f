/*
 * Keeps the current face-beauty and filter strengths as public static fields that every part of
 * the process reads and writes directly, so there is one shared copy per class loader. Each field
 * is filled once from MediaSPUtil when the class is first initialized, so it starts from the last
 * saved value, not from the constants. resetDefaultItems is the only code here that changes them.
 * For each setting it writes the default into the field, saves it through MediaSPUtil, and finally
 * posts a BEAUTY_RESET MediaEvent on the default EventBus so other code can reapply the values.
 */
package com.media.beauty;

import com.domain.MediaEvent;
import com.utils.MediaSPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 美颜设置管理类
 */
public class BeautySettingManager {

    /**
     * Defaults used only by resetDefaultItems. Only blur 0.6, white 0.1, eye 0.3, face 0.3 and
     * CLEAR 0.2 are non-zero; every other setting resets to 0. BLUE_STATE is the default for
     * mFaceBeautyBlurLevel and MediaSPUtil.saveBeautyBlur.
     */
    public static final float BLUE_STATE = 0.6f;
    public static final float WHITE_STATE = 0.1f;
    public static final float BEAUTY_FACE_NARROW = 0.0f;
    public static final float BEAUTY_FACE_LITTLE = 0.0f;
    public static final float EYE_STATE = 0.3f;
    public static final float FACE_STATE = 0.3f;
    public static final float YAN_JU = 0.0f;
    public static final float EYE_CORNER = 0.0f;
    public static final float EYE_MOVE = 0.0f;
    public static final float SMILE_STATE = 0.0f;
    public static final float QUAN_GU = 0.0f;
    public static final float HE_GU = 0.0f;
    public static final float BEAUTY_TEETH = 0.0f;
    public static final float BRIGHT_EYE = 0.0f;
    public static final float REN_ZHONG = 0.0f;

    public static final float LONG_NOSE_STATE = 0.0f;
    public static final float SMALL_NOSE_STATE = 0.0f;
    public static final float SMALL_FORE_HEAD = 0.0f;
    public static final float SMALL_CHIN_STATE = 0.0f;
    public static final float SMALL_MOUTH_STATE = 0.0f;
    public static final float FA_LING_WEN = 0.0f;
    public static final float BLACK_EYE = 0.0f;

    public static final float CLEAR = 0.2f;


    /**
     * These initializers run in declaration order on first use of the class. Later writes to
     * storage by other code do not refresh these fields; only assignments to the fields do.
     */
    public static double mFaceBeautyBlurLevel = MediaSPUtil.getBeautyBlur();
    public static double mFaceBeautyColorLevel = MediaSPUtil.getBeautyWhite();
    public static double mFaceBeautyEnlargeEye = MediaSPUtil.getBeautyEye();
    public static double mFaceBeautyCheekThin = MediaSPUtil.getBeautyFace();
    public static double mFaceBeautyCheekLittle = MediaSPUtil.getBeautyFaceLittle();
    public static double mFaceBeautyCheekNarrow = MediaSPUtil.getBeautyFaceNarrow();

    public static double mChinLevel = MediaSPUtil.getSmallChinLevel();
    public static double mForeheadLevel = MediaSPUtil.getSmallForeHeadLevel();
    public static double mThinNoseLevel = MediaSPUtil.getSmallNoseLevel();
    public static double mLongNoseLevel = MediaSPUtil.getLongNoseLevel();
    public static double mMouthShape = MediaSPUtil.getSmallMouthLevel();
    public static double mFaLingWenLevel = MediaSPUtil.getFaLingWenLevel();
    public static double mBlackEyeLevel = MediaSPUtil.getBlackEyeLevel();

    public static double mClear = MediaSPUtil.getBeautyClear();

    public static double mHeGu = MediaSPUtil.getBeautyHeGu();
    public static double mQuanGu = MediaSPUtil.getBeautyQuanGu();

    public static double mEyeCorner = MediaSPUtil.getEyeCorner();
    public static double mYanJu = MediaSPUtil.getYanJu();
    public static double mEyeMove = MediaSPUtil.getEyeMove();
    public static double mBrightEyesLevel = MediaSPUtil.getBrightEye();
    public static double mBeautyTeethLevel = MediaSPUtil.getBrightTeeth();
    public static double mRenZhong = MediaSPUtil.getRenZhong();

    public static double mSmile = MediaSPUtil.getSmile();

    /**
     * The filter name, mFaceBeautyFilterLevel and the per-filter strengths below are loaded here
     * but never touched by resetDefaultItems, so a reset keeps the chosen filter and its levels.
     */
    public static String mFilterName = MediaSPUtil.getFilterName();
    public static double mFaceBeautyFilterLevel = MediaSPUtil.getFilterLevel();


    public static double mFilterRouHe = MediaSPUtil.getFilterRouHe();
    public static double mFilterWenRou = MediaSPUtil.getFilterWenRou();
    public static double mFilterRouBai = MediaSPUtil.getFilterRouBai();
    public static double mFilterNaiYou = MediaSPUtil.getFilterNaiYou();
    public static double mFilterYangQi = MediaSPUtil.getFilterYangQi();
    public static double mFilterJieGeng = MediaSPUtil.getFilterJieGeng();
    public static double mFilterLuoLiTa = MediaSPUtil.getFilterLuoLiTa();
    public static double mFilterMaKaLong = MediaSPUtil.getFilterMaKaLong();
    public static double mFilterWuYu = MediaSPUtil.getFilterWuYu();
    public static double mFilterRiZa = MediaSPUtil.getFilterRiZa();


    /**
     * Restores every face setting to its constant, keeping each field and its stored value equal.
     * Each step sets the field before saving it, and the event is posted only after all of them. A
     * subscriber that reads these fields when it gets BEAUTY_RESET therefore sees the full default
     * set. There is no locking, so a caller that changes fields during the reset can leave field
     * and storage different.
     */
    public static void resetDefaultItems() {

        // The float constant widens to double in the field. For example, 0.6f becomes
        // 0.6000000238418579, not exactly 0.6, so a comparison with the double 0.6 fails.
        mFaceBeautyBlurLevel = BLUE_STATE; //BLUE_STATE;
        MediaSPUtil.saveBeautyBlur(BLUE_STATE);

        mFaceBeautyColorLevel = WHITE_STATE; //WHITE_STATE
        MediaSPUtil.saveBeautyWhite(WHITE_STATE);

        mFaceBeautyCheekThin = FACE_STATE;//FACE_STATE
        MediaSPUtil.saveBeautyFace(FACE_STATE);

        mFaceBeautyEnlargeEye = EYE_STATE;//EYE_STATE
        MediaSPUtil.saveBeautyEye(EYE_STATE);

        // From here down every default is 0.0f, which resets each of these settings to zero.
        mEyeCorner = EYE_CORNER; //眼角
        MediaSPUtil.saveEyeCorner(EYE_CORNER);

        mYanJu = YAN_JU; //眼距
        MediaSPUtil.saveYanJu(YAN_JU);

        mEyeMove = EYE_MOVE; //EYE_MOVE 眼睛移动 默认0.0f
        MediaSPUtil.saveEyeMove(EYE_MOVE);

        mBrightEyesLevel = BRIGHT_EYE; //BRIGHT_EYE 亮眼
        MediaSPUtil.saveBrightEye(BRIGHT_EYE);

        mBeautyTeethLevel = BEAUTY_TEETH; //BEAUTY_TEETH 美牙
        MediaSPUtil.saveBrightTeeth(BEAUTY_TEETH);

        mRenZhong = REN_ZHONG; //REN_ZHONG 人中
        MediaSPUtil.saveRenZhong(REN_ZHONG);

        mSmile = SMILE_STATE; //SMILE_STATE 微笑
        MediaSPUtil.saveSmile(SMILE_STATE);

        mFaceBeautyCheekLittle = BEAUTY_FACE_LITTLE; //BEAUTY_FACE_LITTLE 小脸 默认0.0f
        MediaSPUtil.saveBeautyFaceLittle(BEAUTY_FACE_LITTLE);

        mFaceBeautyCheekNarrow = BEAUTY_FACE_NARROW; //BEAUTY_FACE_NARROW 窄脸 默认0.0f
        MediaSPUtil.saveBeautyFaceNarrow(BEAUTY_FACE_NARROW);

        mQuanGu = QUAN_GU; //QUAN_GU 颧骨 默认0.0f
        MediaSPUtil.saveBeautyQuanGu(QUAN_GU);

        mHeGu = HE_GU; //HE_GU 颌骨 默认0.0f
        MediaSPUtil.saveBeautyHeGu(HE_GU);

        mThinNoseLevel = SMALL_NOSE_STATE; //SMALL_NOSE_STATE 鼻梁 默认0.0f
        MediaSPUtil.saveSmallNoseLevel(SMALL_NOSE_STATE);

        mLongNoseLevel = LONG_NOSE_STATE; //LONG_NOSE_STATE 鼻子 默认0.0f
        MediaSPUtil.saveLongNoseLevel(LONG_NOSE_STATE);

        mMouthShape = SMALL_MOUTH_STATE; //SMALL_MOUTH_STATE 嘴巴 默认0.0f
        MediaSPUtil.saveSmallMouthLevel(SMALL_MOUTH_STATE);

        mChinLevel = SMALL_CHIN_STATE; //SMALL_CHIN_STATE 下巴 默认0.0f
        MediaSPUtil.saveSmallChinLevel(SMALL_CHIN_STATE);

        mForeheadLevel = SMALL_FORE_HEAD; //SMALL_FORE_HEAD 额头 默认0.0f
        MediaSPUtil.saveSmallForeHeadLevel(SMALL_FORE_HEAD);

        mBlackEyeLevel = BLACK_EYE; //BLACK_EYE 黑眼圈 默认0.0f
        MediaSPUtil.saveBlackEyeLevel(BLACK_EYE);

        mFaLingWenLevel = FA_LING_WEN; //FA_LING_WEN 法令纹 默认0.0f
        MediaSPUtil.saveFaLingWenLevel(FA_LING_WEN);

        // CLEAR is the only default set after the zeros that is not zero (0.2f).
        mClear = CLEAR; //CLEAR 清晰 默认0.2f
        MediaSPUtil.saveBeautyClear(CLEAR);

        // Posted last so the event never runs ahead of the saved state.
        EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_RESET));

    }
}
