/*
 * The anchor's beauty panel: a bottom dialog with a strength bar, the face adjustments (BeautyFaceAdapter) and
 * the filters (BeautyFilterAdapter). Every change is stored in BeautySettingManager and MediaSPUtil and posted
 * as a MediaEvent for the live view; closing the panel posts the parameters, a reset asks the host first.
 */
package com.media.beauty;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.BeautyFaceAdapter;
import com.adapter.BeautyFilterAdapter;
import com.domain.BeautyItem;
import com.domain.MediaEvent;
import com.media.beauty.entity.Filter;
import com.media.bytedeffect.other.model.ComposerNode;
import com.model.BeautyModel;
import com.utils.MediaSPUtil;
import com.view.BeautySeekBarLayout;
import com.view.MediaDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 美颜面板管理
 */
public class BeautyManager {

    // keys of BeautyModel.getBeautyParams, in the order of BeautyModel.getBeautyItems
    private static final String[] FACE_KEYS = {"mFaceBeautyBlurLevel", "mFaceBeautyColorLevel", "mFaceBeautyCheekThin",
            "mFaceBeautyEnlargeEye", "mClear", "mFaceBeautyCheekLittle", "mFaceBeautyCheekNarrow", "mThinCheekbone",
            "mThinJawbone", "mThinNoseLevel", "mLongNose", "mMouthShape", "mChinLevel", "mForeheadLevel", "mBlackEyeLevel",
            "mFaLingWenLevel", "mEyeAngle", "mYanJu", "mEyeMove", "mBrightEyesLevel", "mBeautyTeethLevel", "mSuoRenZhong",
            "mMouthSmile"};

    /**
     * The activity is used both to build the panel's views and as the dialog's host.
     */
    private final Activity mActivity;
    /**
     * The model supplies the face items, the filters and the parameters posted when the panel
     * closes. onMediaEvent re-reads the face items from it after a reset.
     */
    private final BeautyModel mBeautyModel = new BeautyModel();
    /**
     * One dialog is reused for every showing; showBeautySetting returns early while it is already
     * up.
     */
    private final MediaDialog mDialog = new MediaDialog();
    private BeautyFaceAdapter mFaceAdapter;
    private BeautyFilterAdapter mFilterAdapter;
    private BeautySeekBarLayout mSeekBar;
    private RecyclerView mList;
    /**
     * This chooses which list the strength bar drives: the selected filter when true, the selected
     * face item when false.
     */
    private boolean isFilterTab;

    public BeautyManager(Activity activity) {
        mActivity = activity;
    }

    public interface BeautyCallBack {
        void onItemSelected(int position);
    }

    public void showBeautySetting() {
        // A second call while the panel is open does nothing, so the views and listeners are not
        // built twice.
        if (mDialog.isShowing()) return;
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        // ARGB black with alpha 0xCC, about 80% opaque.
        root.setBackgroundColor(0xCC000000);
        mSeekBar = new BeautySeekBarLayout(mActivity);
        root.addView(mSeekBar);
        LinearLayout tabs = new LinearLayout(mActivity);
        // The tabs are added left to right in call order: face, filter, reset.
        final TextView faceTab = tab("美颜", tabs);
        final TextView filterTab = tab("滤镜", tabs);
        TextView reset = tab("重置", tabs);
        root.addView(tabs);
        mList = new RecyclerView(mActivity);
        // One horizontal list serves both tabs; showTab swaps its adapter.
        mList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        root.addView(mList);

        mFaceAdapter = new BeautyFaceAdapter(mActivity, mBeautyModel.getBeautyItems());
        // Face items keep their strength as an int from 0 to 100, which the bar shows directly.
        mFaceAdapter.setCallBack(position -> mSeekBar.setProgress(mFaceAdapter.getData().get(position).getProgress()));
        mFilterAdapter = new BeautyFilterAdapter(mActivity, mBeautyModel.getBeautyFilters());
        // The default filter is selected before the callback below is set.
        mFilterAdapter.selectDefaultPos();
        // Picking a filter stores its name in memory and in preferences. The bar shows the
        // filter's 0–1 strength as a percentage, so 0.6f shows as 60.
        mFilterAdapter.setCallBack(position -> {
            Filter filter = mFilterAdapter.getData().get(position);
            BeautySettingManager.mFilterName = filter.filterName();
            MediaSPUtil.saveFilterName(filter.filterName());
            mSeekBar.setProgress(Math.round(filter.getProgress() * 100));
            // Name and strength are posted together, so the live view can switch filters and apply
            // the strength in one step.
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_FILTER_NAME, filter.filterName(), filter.getProgress()));
        });
        faceTab.setOnClickListener(v -> showTab(false, faceTab, filterTab));
        filterTab.setOnClickListener(v -> showTab(true, filterTab, faceTab));
        // Reset does not change anything here; it asks the host. The reset itself runs in
        // onMediaEvent when RESET_BEAUTY arrives.
        reset.setOnClickListener(v -> EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.SHOW_RESET_DIALOG)));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count. The setProgress calls in showTab and in the callbacks
                // move the bar without saving or posting anything again.
                if (fromUser) onStrengthChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The panel always opens on the face tab, so isFilterTab starts false on every showing.
        showTab(false, faceTab, filterTab);

        mDialog.showCustomDialog(mActivity, root, 1.0f, Gravity.BOTTOM, 0);
        // Unregistering on dismiss stops reset events from reaching adapters that are no longer
        // shown; then the final parameters are posted.
        mDialog.setOnDismissListener(dialog -> {
            EventBus.getDefault().unregister(BeautyManager.this);
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_DIALOG_DISMISS, mBeautyModel.getBeautyParams()));
        });
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    // a yes to the host's reset question: the defaults are restored (BeautySettingManager posts BEAUTY_RESET)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(MediaEvent event) {
        // Every other type is ignored, including the events this class posts itself while it is
        // registered.
        if (event.getType() == MediaEvent.Type.RESET_BEAUTY) {
            BeautySettingManager.resetDefaultItems();
            // The face list is reloaded from the model after the defaults are restored, so the
            // items show the reset values.
            mFaceAdapter.refreshData(mBeautyModel.getBeautyItems());
            // On the filter tab the bar still shows the filter strength, so it is left alone.
            if (!isFilterTab) {
                mSeekBar.setProgress(mFaceAdapter.getData().get(mFaceAdapter.getSelectedPosition()).getProgress());
            }
        }
    }

    /**
     * Each call appends a plain white text tab to the parent and returns it so a click listener
     * can be attached.
     */
    private TextView tab(String text, LinearLayout parent) {
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(30, 20, 30, 20);
        parent.addView(tv);
        return tv;
    }

    /**
     * The chosen tab turns yellow and the other white; the reset tab is never highlighted.
     */
    private void showTab(boolean filter, TextView on, TextView off) {
        isFilterTab = filter;
        on.setTextColor(Color.YELLOW);
        off.setTextColor(Color.WHITE);
        if (filter) {
            mList.setAdapter(mFilterAdapter);
            mFilterAdapter.notifyDataSetChanged();
            // The filter strength is a 0–1 float and the bar takes an int, so 0.35f shows as 35.
            mSeekBar.setProgress(Math.round(mFilterAdapter.getSelectedData().getProgress() * 100));
        } else {
            mList.setAdapter(mFaceAdapter);
            mSeekBar.setProgress(mFaceAdapter.getData().get(mFaceAdapter.getSelectedPosition()).getProgress());
        }
    }

    private void onStrengthChanged(int progress) {
        // The bar's 0–100 becomes the 0–1 strength the renderer and the settings use; 40 becomes
        // 0.4f.
        float value = progress / 100f;
        if (isFilterTab) {
            // The adapter's copy, the stored setting and the live view all receive the same value,
            // in that order.
            mFilterAdapter.refreshSelectedProgress(value);
            saveFilter(mFilterAdapter.getSelectedPosition(), value);
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_FILTER_VALUE, value));
        } else {
            int position = mFaceAdapter.getSelectedPosition();
            BeautyItem item = mFaceAdapter.getData().get(position);
            // The item keeps the int progress for the bar, while the settings and the event carry
            // the float.
            item.setProgress(progress);
            saveFace(position, value);
            // FACE_KEYS has 23 entries in the same order as the face items, so a list longer than
            // that would throw here.
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_CHANGE, new ComposerNode(FACE_KEYS[position], value)));
        }
    }

    // writes a face value into the field that BeautyModel.getBeautyItems reads at that position, and stores it
    private static void saveFace(int position, double v) {
        // Positions outside 0–22 store nothing. Each case sets the in-memory field that the
        // renderer reads and also persists it.
        switch (position) {
            case 0: BeautySettingManager.mFaceBeautyBlurLevel = v; MediaSPUtil.saveBeautyBlur(v); break;
            case 1: BeautySettingManager.mFaceBeautyColorLevel = v; MediaSPUtil.saveBeautyWhite(v); break;
            case 2: BeautySettingManager.mFaceBeautyCheekThin = v; MediaSPUtil.saveBeautyFace(v); break;
            case 3: BeautySettingManager.mFaceBeautyEnlargeEye = v; MediaSPUtil.saveBeautyEye(v); break;
            case 4: BeautySettingManager.mClear = v; MediaSPUtil.saveBeautyClear(v); break;
            case 5: BeautySettingManager.mFaceBeautyCheekLittle = v; MediaSPUtil.saveBeautyFaceLittle(v); break;
            case 6: BeautySettingManager.mFaceBeautyCheekNarrow = v; MediaSPUtil.saveBeautyFaceNarrow(v); break;
            case 7: BeautySettingManager.mQuanGu = v; MediaSPUtil.saveBeautyQuanGu(v); break;
            case 8: BeautySettingManager.mHeGu = v; MediaSPUtil.saveBeautyHeGu(v); break;
            case 9: BeautySettingManager.mThinNoseLevel = v; MediaSPUtil.saveSmallNoseLevel(v); break;
            case 10: BeautySettingManager.mLongNoseLevel = v; MediaSPUtil.saveLongNoseLevel(v); break;
            case 11: BeautySettingManager.mMouthShape = v; MediaSPUtil.saveSmallMouthLevel(v); break;
            case 12: BeautySettingManager.mChinLevel = v; MediaSPUtil.saveSmallChinLevel(v); break;
            case 13: BeautySettingManager.mForeheadLevel = v; MediaSPUtil.saveSmallForeHeadLevel(v); break;
            case 14: BeautySettingManager.mBlackEyeLevel = v; MediaSPUtil.saveBlackEyeLevel(v); break;
            case 15: BeautySettingManager.mFaLingWenLevel = v; MediaSPUtil.saveFaLingWenLevel(v); break;
            case 16: BeautySettingManager.mEyeCorner = v; MediaSPUtil.saveEyeCorner(v); break;
            case 17: BeautySettingManager.mYanJu = v; MediaSPUtil.saveYanJu(v); break;
            case 18: BeautySettingManager.mEyeMove = v; MediaSPUtil.saveEyeMove(v); break;
            case 19: BeautySettingManager.mBrightEyesLevel = v; MediaSPUtil.saveBrightEye(v); break;
            case 20: BeautySettingManager.mBeautyTeethLevel = v; MediaSPUtil.saveBrightTeeth(v); break;
            case 21: BeautySettingManager.mRenZhong = v; MediaSPUtil.saveRenZhong(v); break;
            case 22: BeautySettingManager.mSmile = v; MediaSPUtil.saveSmile(v); break;
            default: break;
        }
    }

    // the filter fields in the order of BeautyModel.getBeautyFilters (position 0 is "no filter")
    private static void saveFilter(int position, double v) {
        // Position 0 ("no filter") and any position past 7 store no strength. The filter's name is
        // still saved by the selection callback.
        switch (position) {
            case 1: BeautySettingManager.mFilterRouBai = v; MediaSPUtil.saveFilterRouBai(v); break;
            case 2: BeautySettingManager.mFilterRouHe = v; MediaSPUtil.saveFilterRouHe(v); break;
            case 3: BeautySettingManager.mFilterYangQi = v; MediaSPUtil.saveFilterYangQi(v); break;
            case 4: BeautySettingManager.mFilterLuoLiTa = v; MediaSPUtil.saveFilterLuoLiTa(v); break;
            case 5: BeautySettingManager.mFilterWenRou = v; MediaSPUtil.saveFilterWenRou(v); break;
            case 6: BeautySettingManager.mFilterWuYu = v; MediaSPUtil.saveFilterWuYu(v); break;
            case 7: BeautySettingManager.mFilterRiZa = v; MediaSPUtil.saveFilterRiZa(v); break;
            default: break;
        }
    }
}
