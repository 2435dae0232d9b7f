/*
 * Static shortcuts that configure a fresh glide Builder for one ImageView and start the load. Each
 * overload fixes a mix of source (URL or resource id), crop flag, circle or rounded-rect shape,
 * placeholder and error images, target size and animation. Overloads without a Context take it
 * from the target view. No state is kept between calls.
 */
package com.alsania.utils;

import android.content.Context;
import android.widget.ImageView;

import com.renmezo.glide.Builder;

public class ImageLoaderUtil {
    public static void loadImage(Context context, String url, ImageView view){
        new Builder(context).setUrl(url).setTarget(view).load();
    }
    /**
     * Same URL load as loadImage, with the crop flag set to false.
     */
    public static void loadImageNoCrop(Context context, String url, ImageView view){
        new Builder(context).setUrl(url).setIfCrop(false).setTarget(view).load();
    }
    public static void loadImageNoCrop(Context context, String url, int placeholder, int error, ImageView view){
        // Crop off, plus placeholder and error resource ids.
        new Builder(context).setUrl(url).setIfCrop(false).setPlaceHolder(placeholder).setError(error).setTarget(view).load();
    }

    public static void loadImage(String url, ImageView view){
        new Builder(view.getContext()).setUrl(url).setTarget(view).load();
    }
    public static void loadImage(int resId, ImageView view){
        // Sets only the resource id and leaves the load type at the Builder's default, unlike the
        // Context overload below, which sets LOAD_TYPE_RES.
        new Builder(view.getContext()).setResId(resId).setTarget(view).load();
    }
    public static void loadImage(Context context, String url, int placeholder, int error, ImageView view){
        // Unlike the plain URL overloads, this one turns animation off.
        new Builder(context).setUrl(url).setPlaceHolder(placeholder).setError(error).setTarget(view).setIfNeewAnim(false).load();
    }
    public static void loadImage(Context context, int width, int height, String url, ImageView view){
        // Passes an explicit width and height to the Builder, with animation off.
        new Builder(context).setUrl(url).setWH(width,height).setIfNeewAnim(false).setTarget(view).load();
    }

    public static void loadImage(Context context, int resId, ImageView view){
        // Resource load with cropping on and animation off.
        new Builder(context).setLoadType("LOAD_TYPE_RES").setResId(resId).setIfCrop(true).setIfNeewAnim(false).setTarget(view).load();
    }
    public static void loadImageCircle(Context context, String url, ImageView view){
        // Circle shape with cropping explicitly on.
        new Builder(context).setUrl(url).setIfCrop(true).setCircle(true).setTarget(view).load();
    }
    public static void loadImageCircle(String url, ImageView view){
        new Builder(view.getContext()).setUrl(url).setIfCrop(true).setCircle(true).setTarget(view).load();
    }

    public static void loadImageCircle(Context context, String url, int placeholder, int error, ImageView view){
        new Builder(context).setUrl(url).setPlaceHolder(placeholder).setError(error).setIfCrop(true).setCircle(true).setTarget(view).load();
    }

    public static void loadImageCircle(Context context, int resId, ImageView view){
        new Builder(context).setLoadType("LOAD_TYPE_RES").setResId(resId).setIfCrop(true).setCircle(true).setTarget(view).load();
    }

    /**
     * 加载网络圆角图片
     * @param context
     * @param url
     * @param radius
     * @param view
     */
    public static void loadImageRoundRect(Context context, String url, int radius, ImageView view){
        new Builder(context).setUrl(url).setRoundRect(true).setRadius(radius).setTarget(view).load();
    }

    /**
     * 加载资源中的圆角图片数据
     * @param ctx
     * @param resourceId
     * @param imageRadius
     * @param imageView
     */
    public static void loadResRoundRectData(Context ctx, int resourceId, int imageRadius, ImageView imageView){
        // Delegates to Builder's static helper instead of chaining setters here.
        Builder.loadResRoundRectData(ctx, resourceId, imageRadius, imageView);
    }

    /**
     * 加载网络圆角图片
     * 可设置占位图和错误占位图
     * @param context
     * @param url
     * @param radius
     * @param placeHolder
     * @param error
     * @param view
     */
    public static void loadImageRoundRect(Context context, String url, int radius, int placeHolder, int error, ImageView view){
        // Unlike the three-argument rounded overload, this one turns cropping on and sets
        // placeholder and error images.
        new Builder(context).setUrl(url).setIfCrop(true).setRoundRect(true).setRadius(radius).setError(error).setPlaceHolder(placeHolder).setTarget(view).load();
    }
}
