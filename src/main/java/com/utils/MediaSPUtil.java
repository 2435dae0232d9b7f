/*
 * Persists video beauty and filter settings, plus one remote-volume value, in SharedPreferences
 * opened through the application context of the MediaEngine singleton, so MediaEngine must be set
 * up before any call. Numeric settings pass through getDoubleValue and saveDoubleValue, which
 * store them as float and return them as double. Every setting is a get/save pair sharing one key
 * in one of three preference files, and the getter returns its own default until the first save.
 */
package com.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.MediaEngine;

public class MediaSPUtil {

    /**
     * Holds the chosen filter name and one strength per filter, kept separate from the face-shape
     * values.
     */
    private final static String BEAUTY_FILTER_FILE_NAME = "beauty_filter_dy";
    /**
     * Holds every face-shaping and skin setting; renaming this file name or any key below leaves
     * values already saved on the device unread.
     */
    private final static String BEAUTY_INFO_FILE_NAME = "beauty_info_status_dy";

    public static int getOtherAnchorVolume(){
        // Kept in its own preference file, and returns 100 until setOtherAnchorVolume has been
        // called.
        SharedPreferences sharedPreferences = MediaEngine.getInstance().getApplicationContext().getSharedPreferences("zego_rtc_info", Activity.MODE_PRIVATE);
        return sharedPreferences.getInt("other_anchor_volume", 100);
    }

    public static void setOtherAnchorVolume(int volume){
        SharedPreferences sharedPreferences = MediaEngine.getInstance().getApplicationContext().getSharedPreferences("zego_rtc_info",Activity.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.putInt("other_anchor_volume", volume);
        // commit blocks the calling thread until the value is written to storage.
        shEditor.commit();
    }


    /**
     * Values come back widened from float; for example, saving 0.3 stores 0.3f, and reading
     * returns 0.30000001192092896, so exact equality with the double 0.3 fails.
     */
    private static double getDoubleValue(String sharedName, String key,float defaultValue) {
        SharedPreferences sharedPreferences = MediaEngine.getInstance().getApplicationContext().getSharedPreferences(sharedName, Activity.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }


    /**
     * Every caller casts to float before this point, so digits beyond float precision are lost;
     * for example, 0.123456789 is kept as about 0.12345679.
     */
    private static void saveDoubleValue(String sharedName, String key, float value) {
        SharedPreferences sharedPreferences = MediaEngine.getInstance().getApplicationContext().getSharedPreferences(sharedName,Activity.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.putFloat(key, value);
        shEditor.commit();
    }




    //小下巴
    public static double getSmallChinLevel() {
        // Reads 0 until saveSmallChinLevel has stored a value; most shape settings below share
        // this zero default.
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "small_chin_status",0);
    }

    public static void saveSmallChinLevel(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "small_chin_status", (float) level);
    }



    //额头
    public static double getSmallForeHeadLevel() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "small_fore_head_status",0);
    }

    public static void saveSmallForeHeadLevel(double level) {
        // Each save writes only its own key and leaves the other values in the beauty file
        // unchanged.
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "small_fore_head_status", (float) level);
    }



    //鼻翼
    public static double getSmallNoseLevel() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "small_nose_status",0);
    }

    public static void saveSmallNoseLevel(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "small_nose_status", (float) level);
    }


    //鼻子长度
    public static double getLongNoseLevel() {
        // Both long-nose methods use the short_nose_status key, so any change to it must be made
        // in both places together.
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "short_nose_status",0);
    }

    public static void saveLongNoseLevel(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "short_nose_status", (float) level);
    }


    //嘴型
    public static double getSmallMouthLevel() {
        // This key ends in _level rather than _status like its neighbours, and saves and reads
        // must keep using this exact key.
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "small_mouth_level",0);
    }

    public static void saveSmallMouthLevel(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "small_mouth_level", (float) level);
    }



    //法令纹
    public static void saveFaLingWenLevel(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "fa_ling_wen", (float) level);
    }

    public static double getFaLingWenLevel() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "fa_ling_wen",0);
    }



    //黑眼圈
    public static void saveBlackEyeLevel(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "black_eye", (float) level);
    }

    public static double getBlackEyeLevel() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "black_eye",0);
    }



    //美白
    public static void saveBeautyWhite(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "white_status", (float) level);
    }

    public static double getBeautyWhite() {
        // Defaults to 0.1f instead of 0, so whitening reads as about 0.1 before anything is saved.
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "white_status", 0.1f);
    }



    //清晰
    public static void saveBeautyClear(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "clear_status", (float) level);
    }

    public static double getBeautyClear() {
        // Defaults to 0.2f, which reads back as about 0.2 until a value is saved.
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "clear_status", 0.2f);
    }



    //颌骨
    public static double getBeautyHeGu() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "he_gu_status",0);
    }

    public static void saveBeautyHeGu(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "he_gu_status", (float) level);
    }


    //眼角
    public static double getEyeCorner() {
        // An int literal 0 widens to the float default parameter, so an unset value reads as 0.0.
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "eye_corner_status", 0);
    }

    public static void saveEyeCorner(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "eye_corner_status", (float) level);
    }




    //眼距
    public static double getYanJu() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "yan_ju_status", 0);
    }

    public static void saveYanJu(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "yan_ju_status", (float) level);
    }



    //眼睛位置
    public static double getEyeMove() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "eye_move_status", 0);
    }

    public static void saveEyeMove(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "eye_move_status", (float) level);
    }



    //亮眼
    public static double getBrightEye() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "bright_eye_status", 0);
    }

    public static void saveBrightEye(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "bright_eye_status", (float) level);
    }



    //亮牙
    public static double getBrightTeeth() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "bright_teeth_status",0);
    }

    public static void saveBrightTeeth(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "bright_teeth_status", (float) level);
    }



    //瘦人中
    public static double getRenZhong() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "ren_zhong_status", 0);
    }

    public static void saveRenZhong(double level) {
        // A level passed here is narrowed to float, so the next getRenZhong call may differ
        // slightly from the double that was given.
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "ren_zhong_status", (float) level);
    }

    //微笑嘴角
    public static double getSmile() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "smile_status", 0);
    }

    public static void saveSmile(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "smile_status", (float) level);
    }



    //颧骨
    public static double getBeautyQuanGu() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "quan_gu_status",0);
    }

    public static void saveBeautyQuanGu(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "quan_gu_status", (float) level);
    }









    //大眼
    public static void saveBeautyEye(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "eye_status", (float) level);
    }

    public static double getBeautyEye() {
        // Defaults to 0.3f; the face_status key below also starts non-zero when unset.
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "eye_status", 0.3f);
    }


    //美颜程度
    public static double getBeautyFace() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "face_status", 0.3f);
    }

    public static void saveBeautyFace(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "face_status", (float) level);
    }

    //磨皮
    public static void saveBeautyBlur(double level) {
        // Stored under blur_status_new, so a value under any other blur key is never read; when
        // unset it reads about 0.6.
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "blur_status_new", (float) level);
    }

    public static double getBeautyBlur() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "blur_status_new", 0.6f);
    }


    //瘦脸程度
    public static void saveBeautyFaceLittle(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "beauty_face_little", (float) level);
    }

    public static double getBeautyFaceLittle() {
        // Face thinning and face narrowing both default to 0 and use separate keys, so each is
        // saved and restored on its own.
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "beauty_face_little", 0);
    }

    //窄脸程度
    public static void saveBeautyFaceNarrow(double level) {
        saveDoubleValue(BEAUTY_INFO_FILE_NAME, "beauty_face_narrow", (float) level);
    }

    public static double getBeautyFaceNarrow() {
        return getDoubleValue(BEAUTY_INFO_FILE_NAME, "beauty_face_narrow", 0);
    }









    ///////////////////////////////////////    filter    ///////////////////////////////////////

    public static String getFilterName() {
        SharedPreferences sharedPreferences = MediaEngine.getInstance().getApplicationContext().getSharedPreferences(BEAUTY_FILTER_FILE_NAME, Activity.MODE_PRIVATE);
        // Returns the given default until saveFilterName runs; the name lives in the filter file
        // next to the strengths.
        return sharedPreferences.getString("filter_name", "");
    }

    public static void saveFilterName(String name) {
        SharedPreferences sharedPreferences = MediaEngine.getInstance().getApplicationContext().getSharedPreferences(BEAUTY_FILTER_FILE_NAME,Activity.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.putString("filter_name", name);
        // Committed synchronously, like the numeric values, so the name is on disk when this
        // returns.
        shEditor.commit();
    }

    public static double getFilterLevel() {
        // The general filter level defaults to 0, unlike the named filter strengths below, which
        // start at 0.3 or 0.6.
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_level", 0);
    }

    public static void saveFilterLevel(double level) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_level", (float) level);
    }

    public static double getFilterRouHe() {
        // Each named filter has its own strength key, so a value saved for one filter never
        // changes another; rouhe starts at 0.3.
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_rouhe",0.3f);
    }

    public static void saveFilterRouHe(double rouhe) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_rouhe", (float) rouhe);
    }

    public static double getFilterWenRou() {
        // Defaults to 0.6, as do luo_li_ta and ma_ka_long; the other named filters start at 0.3.
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_wen_rou",0.6f);
    }

    public static void saveFilterWenRou(double wenrou) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_wen_rou", (float) wenrou);
    }

    public static double getFilterRouBai() {
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_rou_bai",0.3f);
    }

    public static void saveFilterRouBai(double filterroubai) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_rou_bai", (float) filterroubai);
    }

    public static double getFilterJieGeng() {
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_jie_geng",0.3f);
    }

    public static void saveFilterJieGeng(double jiegeng) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_jie_geng", (float) jiegeng);
    }

    public static double getFilterLuoLiTa() {
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_luo_li_ta",0.6f);
    }

    public static void saveFilterLuoLiTa(double luolita) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_luo_li_ta", (float) luolita);
    }

    public static double getFilterMaKaLong() {
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_ma_ka_long",0.6f);
    }

    public static void saveFilterMaKaLong(double makalong) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_ma_ka_long", (float) makalong);
    }

    public static double getFilterWuYu() {
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_wu_yu",0.3f);
    }

    public static void saveFilterWuYu(double wuyu) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_wu_yu", (float) wuyu);
    }

    public static double getFilterRiZa() {
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_ri_za",0.3f);
    }

    public static void saveFilterRiZa(double riza) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_ri_za", (float) riza);
    }

    public static double getFilterYangQi() {
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_yang_qi",0.3f);
    }

    public static void saveFilterYangQi(double yangqi) {
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_yang_qi", (float) yangqi);
    }

    public static double getFilterNaiYou() {
        return getDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_nai_you",0.3f);
    }

    public static void saveFilterNaiYou(double naiyou) {
        // Last pair in the filter file; a further filter would need its own key and default, added
        // as a matching get/save pair.
        saveDoubleValue(BEAUTY_FILTER_FILE_NAME, "filter_nai_you", (float) naiyou);
    }
}
