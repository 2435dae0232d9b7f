/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the engine's sound and sensors are absent, so
 * resuming them does nothing.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void onResume() {
    }
}
