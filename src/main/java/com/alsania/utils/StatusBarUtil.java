/*
 * Status bar handling: transparent or tinted bar with the content drawn below it, dark or light
 * icons, and the bar height for views that pad themselves by it.
 */
package com.alsania.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import chat.utils.SJChatUtils;


public class StatusBarUtil {

	public static int getStatusBarHeight() {
		return SJChatUtils.getStatusBarHeight();
	}

	/** Transparent bars need API 21. */
	public static boolean hasImmersiveStatusBar() {
		return true;
	}

	public static void setStatusBarColor(Activity activity, int color) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}

	/** Dark icons on a light bar. */
	public static void setLightMode(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	/**
	 * Transparent bar with the statusBarView spacer coloured colorRes; dark icons. With immersive
	 * the content is laid out under the bar (the spacer keeps it clear).
	 */
	public static void setLightMode(Activity activity, View statusBarView, int colorRes, boolean immersive) {
		setBar(activity, statusBarView, colorRes, immersive);
		setLightMode(activity);
	}

	/** As above, with a drawable behind the spacer (a title bar picture). */
	public static void setLightMode(Activity activity, View statusBarView, Drawable background, boolean immersive) {
		if (immersive) setTranslucentForImageView(activity, 0, null);
		if (statusBarView != null) statusBarView.setBackground(background);
		setLightMode(activity);
	}

	/** As the light mode, with light icons. */
	public static void setDarkMode(Activity activity, View statusBarView, int colorRes, boolean immersive) {
		setBar(activity, statusBarView, colorRes, immersive);
		setDarkMode(activity);
	}

	private static void setBar(Activity activity, View statusBarView, int colorRes, boolean immersive) {
		if (immersive) setTranslucentForImageView(activity, 0, null);
		if (statusBarView != null) statusBarView.setBackgroundColor(activity.getResources().getColor(colorRes));
	}

	/** Light icons on a dark bar. */
	public static void setDarkMode(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	/** Transparent bar over the content; needOffsetView (if any) moves down by the bar height. */
	public static void setTransparentForImageView(Activity activity, View needOffsetView) {
		setTranslucentForImageView(activity, 0, needOffsetView);
	}

	public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
		setTranslucentForImageView(activity, 0, needOffsetView);
	}

	public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
		setTranslucentForImageView(activity, alpha, needOffsetView);
	}

	private static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		if (needOffsetView != null && needOffsetView.getTag(R_TAG_OFFSET) == null) {
			ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight();
				needOffsetView.setLayoutParams(lp);
			}
			needOffsetView.setTag(R_TAG_OFFSET, true);
		}
	}

	/** Marks a view already moved down, so that a second call does not move it again. */
	private static final int R_TAG_OFFSET = 0x7f7f0001;
}
