/*
 * Turns the static beauty and filter values held in BeautySettingManager into three shapes: a list
 * of BeautyItem rows for the face adjustments, a list of Filter entries, and a flat key-to-value
 * map. Each method builds a new collection on every call and reads the BeautySettingManager fields
 * at that moment. Callers therefore see the settings as they stand when they ask, and must call
 * again after the settings change. The class keeps no state of its own, so any instance gives the
 * same results.
 */
package com.model;

import com.domain.BeautyItem;
import com.media.beauty.BeautySettingManager;
import com.media.beauty.entity.Filter;
import com.dravanex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美颜参数model
 */
public class BeautyModel {

    //获取美颜项目
    public List<BeautyItem> getBeautyItems(){
        // Builds 23 rows in a fixed order, so a row's index is simply its position among these add
        // calls. Inserting or reordering a line here shifts the index of every row after it.
        List<BeautyItem> beautyItems = new ArrayList<>();
        // Each row takes a display label, the current value of one BeautySettingManager field, and
        // two drawables whose resource names end in _on and _off.
        beautyItems.add(new BeautyItem("磨皮", BeautySettingManager.mFaceBeautyBlurLevel, R.drawable.beauty_face_blur_on, R.drawable.beauty_face_blur_off));
        beautyItems.add(new BeautyItem("美白", BeautySettingManager.mFaceBeautyColorLevel, R.drawable.beauty_face_white_on, R.drawable.beauty_face_white_off));
        beautyItems.add(new BeautyItem("瘦脸", BeautySettingManager.mFaceBeautyCheekThin, R.drawable.beauty_face_thine_face_on, R.drawable.beauty_face_thine_face_off));
        beautyItems.add(new BeautyItem("大眼", BeautySettingManager.mFaceBeautyEnlargeEye, R.drawable.beauty_face_big_eye_on, R.drawable.beauty_face_big_eye_off));
        beautyItems.add(new BeautyItem("清晰", BeautySettingManager.mClear, R.drawable.beauty_face_clear_on, R.drawable.beauty_face_clear_off));
        beautyItems.add(new BeautyItem("小脸", BeautySettingManager.mFaceBeautyCheekLittle, R.drawable.beauty_face_little_face_on, R.drawable.beauty_face_little_face_off));
        beautyItems.add(new BeautyItem("窄脸", BeautySettingManager.mFaceBeautyCheekNarrow, R.drawable.beauty_face_thine_narrow_on, R.drawable.beauty_face_thine_narrow_off));
        // Several fields here have names unlike their neighbours, such as mQuanGu and mHeGu.
        // getBeautyParams stores these same fields under different keys, so swapping a field on
        // one of these lines must be matched there.
        beautyItems.add(new BeautyItem("瘦颧骨", BeautySettingManager.mQuanGu, R.drawable.beauty_sai_on, R.drawable.beauty_sai_off));
        beautyItems.add(new BeautyItem("瘦下颌骨", BeautySettingManager.mHeGu, R.drawable.beauty_hegu_on, R.drawable.beauty_hegu_off));
        beautyItems.add(new BeautyItem("瘦鼻", BeautySettingManager.mThinNoseLevel, R.drawable.beauty_face_thine_nose_on, R.drawable.beauty_face_thine_nose_off));
        beautyItems.add(new BeautyItem("长鼻", BeautySettingManager.mLongNoseLevel, R.drawable.beauty_face_long_nose_on, R.drawable.beauty_face_long_nose_off));
        beautyItems.add(new BeautyItem("嘴型", BeautySettingManager.mMouthShape, R.drawable.beauty_face_mouth_on, R.drawable.beauty_face_mouth_off));
        beautyItems.add(new BeautyItem("下巴", BeautySettingManager.mChinLevel, R.drawable.beauty_face_jaw_on, R.drawable.beauty_face_jaw_off));
        beautyItems.add(new BeautyItem("额头", BeautySettingManager.mForeheadLevel, R.drawable.beauty_face_forhead_on, R.drawable.beauty_face_forhead_off));
        beautyItems.add(new BeautyItem("黑眼圈", BeautySettingManager.mBlackEyeLevel, R.drawable.beauty_black_eye_on, R.drawable.beauty_black_eye_off));
        beautyItems.add(new BeautyItem("法令纹", BeautySettingManager.mFaLingWenLevel, R.drawable.beauty_fa_ling_wen_on, R.drawable.beauty_fa_ling_wen_off));
        beautyItems.add(new BeautyItem("眼角度", BeautySettingManager.mEyeCorner, R.drawable.beauty_yan_jiao_on, R.drawable.beauty_yan_jiao_off));
        beautyItems.add(new BeautyItem("眼距", BeautySettingManager.mYanJu, R.drawable.beauty_yan_ju_on, R.drawable.beauty_yan_ju_off));
        beautyItems.add(new BeautyItem("眼移动", BeautySettingManager.mEyeMove, R.drawable.beauty_eye_move_on, R.drawable.beauty_eye_move_off));
        beautyItems.add(new BeautyItem("亮眼", BeautySettingManager.mBrightEyesLevel, R.drawable.beauty_bright_eye_on, R.drawable.beauty_bright_eye_off));
        beautyItems.add(new BeautyItem("白牙", BeautySettingManager.mBeautyTeethLevel, R.drawable.beauty_bai_ya_on, R.drawable.beauty_bai_ya_off));
        beautyItems.add(new BeautyItem("缩人中", BeautySettingManager.mRenZhong, R.drawable.beauty_ren_zhong_on, R.drawable.beauty_ren_zhong_off));
        beautyItems.add(new BeautyItem("嘴角", BeautySettingManager.mSmile, R.drawable.beauty_zui_jiao_on, R.drawable.beauty_zui_jiao_off));
        // The returned list is a plain ArrayList owned by the caller, and adding or removing rows
        // does not change BeautySettingManager.
        return beautyItems;
    }
    //获取滤镜
    public ArrayList<Filter> getBeautyFilters(){
        // Returns eight entries: index 0 has an empty name and the beauty_fielter_none drawables,
        // and indexes 1 to 7 are named filters. Every entry is built from a filter name, a
        // selected and an unselected drawable, a label, the constant 1 and a float value.
        ArrayList<Filter> filters = new ArrayList<>();
        // This first entry has a fixed value of 0.00f, so it never reflects any
        // BeautySettingManager field.
        filters.add(new Filter("", R.drawable.beauty_fielter_none_selected, R.drawable.beauty_fielter_none_un_selected, "无",1, 0.00f));
        // Each filter field is cast to float, so the Filter receives a float value taken at call
        // time, whatever type the field is declared with.
        filters.add(new Filter("Filter_01_38", R.drawable.beauty_fielter_selected, R.drawable.beauty_fielter_un_selected, "柔白", 1, (float) BeautySettingManager.mFilterRouBai));
        // The pairing of this label with the field mFilterRouHe holds only as written here.
        // getBeautyParams stores this same field under the key beautyFilterSoft, so the two
        // methods stay consistent only through these exact lines.
        filters.add(new Filter("Filter_28_Po6", R.drawable.beauty_fielter_selected, R.drawable.beauty_fielter_un_selected, "soft", 1, (float) BeautySettingManager.mFilterRouHe));
        filters.add(new Filter("Filter_03_20", R.drawable.beauty_fielter_selected, R.drawable.beauty_fielter_un_selected, "氧气", 1, (float) BeautySettingManager.mFilterYangQi));
        filters.add(new Filter("Filter_05_10", R.drawable.beauty_fielter_selected, R.drawable.beauty_fielter_un_selected, "洛丽塔", 1, (float) BeautySettingManager.mFilterLuoLiTa));
        filters.add(new Filter("Filter_23_Po1", R.drawable.beauty_fielter_selected, R.drawable.beauty_fielter_un_selected, "温柔", 1, (float) BeautySettingManager.mFilterWenRou));
        filters.add(new Filter("Filter_11_09", R.drawable.beauty_fielter_selected, R.drawable.beauty_fielter_un_selected, "物语", 1, (float) BeautySettingManager.mFilterWuYu));
        filters.add(new Filter("Filter_13_02", R.drawable.beauty_fielter_selected, R.drawable.beauty_fielter_un_selected, "日杂", 1, (float) BeautySettingManager.mFilterRiZa));
        return filters;
    }
    //获取美颜英文参数
    public Map<String, Object> getBeautyParams(){
        // Collects 31 entries: 23 face values, 7 filter values and type. The map is a HashMap, so
        // iteration order is not insertion order and readers must look values up by key.
        Map<String, Object> params = new HashMap<>();
        params.put("mFaceBeautyBlurLevel", BeautySettingManager.mFaceBeautyBlurLevel);
        params.put("mFaceBeautyColorLevel", BeautySettingManager.mFaceBeautyColorLevel);
        params.put("mFaceBeautyCheekThin", BeautySettingManager.mFaceBeautyCheekThin);
        params.put("mFaceBeautyEnlargeEye", BeautySettingManager.mFaceBeautyEnlargeEye);
        params.put("mClear", BeautySettingManager.mClear);
        params.put("mFaceBeautyCheekLittle", BeautySettingManager.mFaceBeautyCheekLittle);
        params.put("mFaceBeautyCheekNarrow", BeautySettingManager.mFaceBeautyCheekNarrow);
        // Several keys do not match the field they read: mThinCheekbone holds mQuanGu,
        // mThinJawbone holds mHeGu, mLongNose holds mLongNoseLevel, mEyeAngle holds mEyeCorner,
        // mSuoRenZhong holds mRenZhong and mMouthSmile holds mSmile. Renaming a field here must
        // leave its key unchanged for whoever reads the map.
        params.put("mThinCheekbone", BeautySettingManager.mQuanGu);
        params.put("mThinJawbone", BeautySettingManager.mHeGu);
        params.put("mThinNoseLevel", BeautySettingManager.mThinNoseLevel);
        params.put("mLongNose", BeautySettingManager.mLongNoseLevel);
        params.put("mMouthShape", BeautySettingManager.mMouthShape);
        params.put("mChinLevel", BeautySettingManager.mChinLevel);
        params.put("mForeheadLevel", BeautySettingManager.mForeheadLevel);
        params.put("mBlackEyeLevel", BeautySettingManager.mBlackEyeLevel);
        params.put("mFaLingWenLevel", BeautySettingManager.mFaLingWenLevel);
        params.put("mEyeAngle", BeautySettingManager.mEyeCorner);
        params.put("mYanJu", BeautySettingManager.mYanJu);
        params.put("mEyeMove", BeautySettingManager.mEyeMove);
        params.put("mBrightEyesLevel", BeautySettingManager.mBrightEyesLevel);
        params.put("mBeautyTeethLevel", BeautySettingManager.mBeautyTeethLevel);
        params.put("mSuoRenZhong", BeautySettingManager.mRenZhong);
        params.put("mMouthSmile", BeautySettingManager.mSmile);
        // Filter keys are tied to fields by these exact lines, not by name: beautyFilterRouHe
        // reads mFilterRouBai, beautyFilterQingYang reads mFilterYangQi and beautyFilterSoft reads
        // mFilterRouHe. Unlike getBeautyFilters, these values go in without a float cast.
        params.put("beautyFilterRouHe", BeautySettingManager.mFilterRouBai);
        params.put("beautyFilterQingYang", BeautySettingManager.mFilterYangQi);
        params.put("beautyFilterSoft", BeautySettingManager.mFilterRouHe);
        params.put("beautyFilterWenRou", BeautySettingManager.mFilterWenRou);
        params.put("beautyFilterLuoLiTa", BeautySettingManager.mFilterLuoLiTa);
        params.put("beautyFilterWuYu", BeautySettingManager.mFilterWuYu);
        params.put("beautyFilterRiZa", BeautySettingManager.mFilterRiZa);
        // type is always the constant 1 and does not come from BeautySettingManager.
        params.put("type", 1);
        return params;
    }
}
