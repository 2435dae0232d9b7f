/*
 * Collects image-loading options through chained setters and turns them into one Glide request
 * when load() is called, much as Builder does but without Uri sources, request listeners or
 * transition animations. load() picks the source from loadType, adds caching, placeholder, error,
 * crop, shape, animation and size options, then sends the request to the ImageView if set, else to
 * the Glide Target. Each load() past the null-context check ends in clearInfo(), so options must
 * be set again for every load. Two static helpers load a resource directly, one with rounded
 * corners and one for a local GIF.
 */
package com.renmezo.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageBuilder {

    private Context    context;

    /**
     * load() compares loadType to these with String equality; any other value leaves no request
     * and is reported through the catch.
     */
    public final static String LOAD_TYPE_URL = "LOAD_TYPE_URL";
    public final static String LOAD_TYPE_FILE = "LOAD_TYPE_FILE";
    public final static String LOAD_TYPE_RES = "LOAD_TYPE_RES";

    private String     loadType; // 加载类型
    private String     url; // 网络地址
    private String     fileDir; // 文件地址
    private int        resId; // 资源id
    private int        placeHolder; // 预购资源
    private int        error; // 错误资源
    private boolean    ifCrop; // 是否裁剪
    private boolean    isCircle; // 是否裁剪为圆形
    private boolean    isRoundRect; // 是否裁剪为圆角矩形
    private int        radius; // 圆角矩形的裁剪半径
    private int        width, height; // 清晰度
    private ImageView  view; // 目标ImageView
    private Target target;  //glide Target
    /**
     * clearInfo() sets this to true; false adds dontAnimate() to the request.
     */
    private boolean ifNeewAnim;

    public ImageBuilder(Context context) {
        this.context = context;
        clearInfo();
    }

    /**
     * 清空信息
     */
    private void clearInfo() {
        // Zero in placeHolder, error, width or height means not set; ifCrop returns to true, so
        // center crop applies unless turned off again before each load.
        url = "";
        fileDir = "";
        loadType = LOAD_TYPE_URL;
        resId = 0;
        placeHolder = 0;
        error = 0;
        width = height = 0;
        ifCrop = true;
        isCircle = isRoundRect = false;
        ifNeewAnim=true;
        radius = 0;
        target = null;
        view = null;
    }

    /**
     * 设置加载类型，主要需要设置为LOAD_TYPE_RES的时候，应该调用setResId
     *
     * @param loadType
     */
    public ImageBuilder setLoadType(String loadType) {
        this.loadType = loadType;
        return this;
    }

    /**
     * @param need 是否需要渐变的动画
     * @return
     */
    public ImageBuilder setIfNeewAnim(boolean need){
        this.ifNeewAnim=need;
        return this;
    }



    /**
     * 设置期望的导出图片的清晰度
     *
     * @param width
     * @param height
     */
    public ImageBuilder setWH(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 设置ImageView
     *
     * @param view
     */
    public ImageBuilder setTarget(ImageView view) {
        this.view = view;
        return this;
    }

    /**
     * 设置glide Target
     *
     * @param target
     */
    public ImageBuilder setTarget(Target target) {
        this.target = target;
        return this;
    }

    /**
     * 设置网络地址
     *
     * @param url
     */
    public ImageBuilder setUrl(String url) {
        this.url = url;
        return this;
    }



    /**
     * 设置文件地址
     *
     * @param dir
     */
    public ImageBuilder setFileDir(String dir) {
        this.fileDir = dir;
        return this;
    }

    /**
     * 设置资源id
     *
     * @param resId
     */
    public ImageBuilder setResId(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * 设置预购资源，就是网络、文件不能获取的时候要显示什么，加载中显示什么
     *
     * @param res
     */
    public ImageBuilder setPlaceHolder(int res) {
        this.placeHolder = res;
        return this;
    }

    /**
     * 设置错误图片
     *
     * @param res
     */
    public ImageBuilder setError(int res) {
        this.error = res;
        return this;
    }

    /**
     * 设置是否将加载的图片居中裁剪
     *
     * @param crop
     */
    public ImageBuilder setIfCrop(boolean crop) {
        this.ifCrop = crop;
        return this;
    }

    /**
     * 设置是否将加载的图片修改为圆形
     *
     * @param isCircle
     */
    public ImageBuilder setCircle(boolean isCircle) {
        this.isCircle = isCircle;
        return this;
    }

    /**
     * 设置是否将加载的图片修改为圆角矩形
     *
     * @param isRoundRect
     */
    public ImageBuilder setRoundRect(boolean isRoundRect) {
    	this.isRoundRect = isRoundRect;
        return this;
    }

    /**
     * 配置圆角矩形的圆角半径
     *
     * @param radius 圆角半径
     */
    public ImageBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 执行加载图片的操作
     */

    public void load() {
        // Returns without clearInfo(), so earlier settings stay on the instance.
        if (this.context == null) {
            return;
        }
        try {
            RequestBuilder<Drawable> builder = null; // 用于加载图片
            // A null loadType makes the switch throw NullPointerException, caught below.
            switch (loadType) {
                case LOAD_TYPE_URL:
                    builder = Glide.with(context).load(url);
                    break;
                case LOAD_TYPE_FILE:
                    // Only the fileDir string is loaded; Glide reads it as a path or URI string.
                    builder = Glide.with(context).load(fileDir);
                    break;
                case LOAD_TYPE_RES:
                    builder = Glide.with(context).load(resId);
                    break;
            }
            if (builder == null) {
                throw new RuntimeException("Unrecognizable load type");
            }
            // ALL stores both the source data and the transformed result on disk.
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
                // Applies only RoundedCorners, whatever ifCrop is; Builder instead combines
                // CenterCrop and RoundedCorners in one MultiTransformation.
                builder = builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)));
            }
            if(!ifNeewAnim){//不需要渐变加载动画
                builder=builder.dontAnimate();
            }
            // Both must be non-zero, so setWH(200, 0) leaves the size to the target.
            if (width != 0 && height != 0) {
                builder = builder.override(width, height);
            }

            // An ImageView set through setTarget takes precedence over a Glide Target.
            if (view != null) {
                builder.into(view); // 将图片加载进入到ImageView
            }else {
                builder.into(target); // into a glide target
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success and after a caught failure, resetting the builder for its next use.
        clearInfo();
    }
    
    /**
     * 加载圆角矩形
     * @param context
     * @param res
     * @param radiusDp
     * @param view
     */
    public static void loadResRoundRectData(Context context, int res, int radiusDp, ImageView view) {
        // Uses no instance state; only RoundedCorners is applied, with no placeholder, error image
        // or crop.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radiusDp));
        Glide.with(context)
                .load(res)
                .apply(options)
                .into(view);
    }


    /**
     * 加载本地的gif图片
     * @param context
     * @param res
     * @param view
     */
    public static void loadLocalGif(Context context, int res, ImageView view) {
        // A plain Drawable load; Glide decodes a GIF resource into an animated drawable, with none
        // of this builder's options.
        Glide.with(context).load(res).into(view);
    }
}
