/*
 * Stand-in for the Cocos2d-x engine's renderer: the app keeps one instance, and without the native
 * engine it draws nothing.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
}
