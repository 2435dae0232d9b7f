/*
 * One filter of the beauty panel: its effect name, the two icons, the label shown and its strength.
 */
package com.media.beauty.entity;

public class Filter {

    /**
     * This is the name posted to the renderer and saved as the current filter; description is the
     * label shown.
     */
    private final String filterName;
    private final int selectedId;
    private final int unSelectedId;
    private final String description;
    /**
     * The type is kept, but no method here reads it.
     */
    private final int type;
    /**
     * Progress is the only mutable field: a strength from 0 to 1 that the panel shows times 100 on
     * its bar.
     */
    private float progress;

    public Filter(String filterName, int selectedId, int unSelectedId, String description, int type, float progress) {
        this.filterName = filterName;
        this.selectedId = selectedId;
        this.unSelectedId = unSelectedId;
        this.description = description;
        this.type = type;
        this.progress = progress;
    }

    public String filterName() {
        return filterName;
    }

    public String description() {
        return description;
    }

    /**
     * Icon resource ids for the selected and unselected states.
     */
    public int getSelectedId() {
        return selectedId;
    }

    public int getUnSelectedId() {
        return unSelectedId;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
