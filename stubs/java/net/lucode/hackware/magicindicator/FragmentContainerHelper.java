/*
 * Stand-in for MagicIndicator (net.lucode.hackware; served only by jitpack): the tab bounds
 * an indicator moves to, imagined past either end of the strip.
 */
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    /** The bounds of tab index; an index outside the list gets a tab of the nearest one's width beside it. */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        if (index < 0) {
            reference = positionDataList.get(0);
            offset = index * reference.width();
        } else {
            reference = positionDataList.get(positionDataList.size() - 1);
            offset = (index - positionDataList.size() + 1) * reference.width();
        }
        result.mLeft = reference.mLeft + offset;
        result.mRight = reference.mRight + offset;
        result.mContentLeft = reference.mContentLeft + offset;
        result.mContentRight = reference.mContentRight + offset;
        return result;
    }
}
