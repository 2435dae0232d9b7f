/*
 * Declares CameraUtil, an empty class with no fields or methods.
 */
package com.alsania.ui.takepicture;

public class CameraUtil {
}
