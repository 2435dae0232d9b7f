/*
 * Data holder for one beauty option that BeautyFaceAdapter reads when binding a row. It stores a
 * display name, an integer progress, and image resource ids for the selected and unselected
 * states.
 */
package com.domain;

public class BeautyItem {

    private String beautyName;
    private int progress;
    private int selectedId;
    private int unSelectedId;

    public BeautyItem(String beautyName, double weight, int selectedId, int unSelectedId) {
        this.beautyName = beautyName;
        // The weight is scaled to a whole number and rounded: a weight of 0.6 gives progress 60.
        this.progress = (int) Math.round(weight * 100);
        this.selectedId = selectedId;
        this.unSelectedId = unSelectedId;
    }

    public String getBeautyName() {
        return beautyName;
    }

    public void setBeautyName(String beautyName) {
        this.beautyName = beautyName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public int getUnSelectedId() {
        return unSelectedId;
    }

    public void setUnSelectedId(int unSelectedId) {
        this.unSelectedId = unSelectedId;
    }
}
