/*
 * Stand-in for MagicIndicator (net.lucode.hackware; served only by jitpack): where a tab
 * and its content lie along the strip, in pixels.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }
}
