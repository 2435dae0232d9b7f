/*
 * Collects image-loading options through chained setters and turns them into one Glide request
 * when load() is called. load() picks the source from loadType (a URL string, a file path or Uri,
 * or a resource id), layers caching, placeholder, error, crop, shape, animation, size and listener
 * options onto it, then sends it to the ImageView if one was set, else to the Glide Target. Every
 * load() that gets past the null-context check ends in clearInfo(), so one instance can be reused
 * but each load must set its options again.
 */
package com.renmezo.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class Builder {

    private Context context;

    /**
     * load() matches loadType against these by string equality in a switch; any other value leaves
     * no request and ends in the catch of load().
     */
    public final static String LOAD_TYPE_URL = "LOAD_TYPE_URL";
    public final static String LOAD_TYPE_FILE = "LOAD_TYPE_FILE";
    public final static String LOAD_TYPE_RES = "LOAD_TYPE_RES";

    private String loadType; // 加载类型
    private String url; // 网络地址
    private String fileDir; // 文件地址
    private int resId; // 资源id
    private Uri uri; // uri
    private int placeHolder; // 预购资源
    private int error; // 错误资源
    private boolean ifCrop; // 是否裁剪
    private boolean isCircle; // 是否裁剪为圆形
    private boolean isRoundRect; // 是否裁剪为圆角矩形
    private int radius; // 圆角矩形的裁剪半径
    private int loadAnim; // 加载动画
    private int width, height; // 清晰度
    private ImageView view; // 目标ImageView
    private Target target; // glide Target
    private boolean ifNeewAnim=true; //是否需要渐变的加载动画
    private RequestListener<Drawable> listener;//加载监听

    public Builder(Context context) {
        this.context = context;
        // Starts from the same defaults that load() restores afterwards: URL source, center crop
        // on, no shape, placeholder, size, listener or target.
        clearInfo();
    }

    /**
     * 清空信息
     */
    private void clearInfo() {
        // Zero in placeHolder, error, loadAnim, width or height means not set for load(); ifCrop
        // comes back as true, so every load center-crops unless setIfCrop(false) is called again
        // before it.
        url = "";
        fileDir = "";
        loadType = LOAD_TYPE_URL;
        resId = 0;
        uri = null;
        placeHolder = 0;
        error = 0;
        width = height = 0;
        loadAnim = 0;
        ifCrop = true;
        isCircle = isRoundRect = false;
        ifNeewAnim=true;
        radius = 0;
        target = null;
        view = null;
        listener = null;
    }

    /**
     * 设置加载类型，主要需要设置为LOAD_TYPE_RES的时候，应该调用setResId
     *
     * @param loadType
     */
    public Builder setLoadType(String loadType) {
        this.loadType = loadType;
        return this;
    }

    /**
     * 设置渐变动画
     *
     * @param anim
     */
    public Builder setLoadAnim(int anim) {
        loadAnim = anim;
        return this;
    }

    /**
     * Only read for LOAD_TYPE_FILE, where a non-null Uri is loaded in place of fileDir.
     */
    public Builder setUri(Uri uri){
        this.uri=uri;
        return this;
    }
    public Builder setIfNeewAnim(boolean need){
        this.ifNeewAnim=need;
        return this;
    }

    /**
     * 设置期望的导出图片的清晰度
     *
     * @param width
     * @param height
     */
    public Builder setWH(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 设置ImageView
     *
     * @param view
     */
    public Builder setTarget(ImageView view) {
        this.view = view;
        return this;
    }

    /**
     * 设置glide Target
     *
     * @param target
     */
    public Builder setTarget(Target target) {
        this.target = target;
        return this;
    }

    /**
     * 设置网络地址
     *
     * @param url
     */
    public Builder setUrl(String url) {
        this.url = url;
        return this;
    }

    public Builder addListener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置文件地址
     *
     * @param dir
     */
    public Builder setFileDir(String dir) {
        this.fileDir = dir;
        return this;
    }

    /**
     * 设置资源id
     *
     * @param resId
     */
    public Builder setResId(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * 设置预购资源，就是网络、文件不能获取的时候要显示什么，加载中显示什么
     *
     * @param res
     */
    public Builder setPlaceHolder(int res) {
        this.placeHolder = res;
        return this;
    }

    /**
     * 设置错误图片
     *
     * @param res
     */
    public Builder setError(int res) {
        this.error = res;
        return this;
    }

    /**
     * 设置是否将加载的图片居中裁剪
     *
     * @param crop
     */
    public Builder setIfCrop(boolean crop) {
        this.ifCrop = crop;
        return this;
    }

    /**
     * 设置是否将加载的图片修改为圆形
     *
     * @param isCircle
     */
    public Builder setCircle(boolean isCircle) {
        this.isCircle = isCircle;
        return this;
    }

    /**
     * 设置是否将加载的图片修改为圆角矩形
     *
     * @param isRoundRect
     */
    public Builder setRoundRect(boolean isRoundRect) {
        this.isRoundRect = isRoundRect;
        return this;
    }

    /**
     * 配置圆角矩形的圆角半径
     *
     * @param radius 圆角半径
     */
    public Builder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 执行加载图片的操作
     */

    public void load() {
        // Returns before clearInfo(), so the options set so far stay on the instance.
        if (this.context == null) {
            return;
        }
        try {
            RequestBuilder<Drawable> builder = null; // 用于加载图片
            // A null loadType makes this String switch throw NullPointerException, which the catch
            // below absorbs like any other failure.
            switch (loadType) {
                case LOAD_TYPE_URL:
                    builder = Glide.with(context).load(url);
                    break;
                case LOAD_TYPE_FILE:
                    // A Uri from setUri takes priority over fileDir; clearInfo() resets it to null
                    // after each load.
                    if (uri == null) {
                        builder = Glide.with(context).load(fileDir);
                    } else {
                        builder = Glide.with(context).load(uri);
                    }
                    break;
                case LOAD_TYPE_RES:
                    builder = Glide.with(context).load(resId);
                    break;
            }
            if (builder == null) {
                throw new RuntimeException("Unrecognizable load type");
            }
            // ALL keeps both the fetched data and the transformed result on disk, so a repeat load
            // with the same options skips the fetch and the transform.
            builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL); // 设置硬盘缓存
            if (placeHolder != 0) { // 展示预购资源
                builder = builder.placeholder(placeHolder);
            }
            if (error != 0) { // 设置错误资源
                builder = builder.error(error);
            }
            if (ifCrop) { // 设置是否需要裁剪
                builder = builder.centerCrop();
            }
            if (isCircle) { // 设置是否将图片裁剪为圆形
                builder = builder.apply(RequestOptions.circleCropTransform());
            }
            if (isRoundRect) { // 设置是否裁剪为圆角矩形
                // In Glide a later bitmap transformation replaces an earlier one for the same
                // resource class, so RoundedCorners alone would drop the centerCrop above; one
                // MultiTransformation keeps both, cropping first and rounding second. The radius
                // is in pixels.
                if (ifCrop) {
                    builder = builder.apply(new RequestOptions().transform(new MultiTransformation<>(
                            new CenterCrop(), new RoundedCorners(radius))));
                } else {
                    builder = builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)));
                }
            }
            if(!ifNeewAnim){//不需要渐变加载动画
                builder=builder.dontAnimate();
            }
            // Both must be non-zero; setWH(300, 0) skips override() and leaves the size to the
            // target.
            if (width != 0 && height != 0) {
                builder = builder.override(width, height);
            }
            if (loadAnim != 0)
                builder = builder.transition(GenericTransitionOptions.with(loadAnim)); // 设置加载动画
            if(listener!=null){
                builder=builder.addListener(listener);
            }
            // An ImageView set through setTarget wins over a Target set through the other
            // overload.
            if ( view!= null) {
                builder.into(view); // 将图片加载进入到ImageView
            } else {
                builder.into(target); // into a glide target
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success and after a caught failure alike; the request already started keeps
        // the values it was built with, so resetting here does not change it.
        clearInfo();
    }

    /**
     * 加载圆角矩形
     *
     * @param context
     * @param res
     * @param radiusDp
     * @param view
     */
    public static void loadResRoundRectData(Context context, int res, int radiusDp, ImageView view) {
        // Ignores the instance state and applies only RoundedCorners, with no placeholder, error
        // image, crop or size options.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radiusDp));
        Glide.with(context)
                .load(res)
                .apply(options)
                .into(view);
    }
}
