/*
 * Static entry points for showing images and animations in views. Most bitmap methods differ only
 * in which options they set on a fresh Builder (URL, resource id or file path, placeholder and
 * error images, cropping, circle or rounded corners, size, load animation) before binding an
 * ImageView target and calling load(). Two overloads also hand the decoded result back as a Bitmap
 * through ImageLoadBitmapCallBack. The SVGA methods parse an asset or URL with SVGAParser and play
 * it on an SVGAImageView; the Lottie methods either build a LottieTask whose listeners the caller
 * must later detach, or play an asset directly in a LottieAnimationView. The class keeps no state
 * between calls.
 */
package com.renmezo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.renmezo.glide.Builder;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 加载图片
 */
public class ImageLoadManager{

    //直接加载
    public static void loadImage(Context context, String url, ImageView imageView) {

        // Only the URL and target are set, so every other option stays as a new Builder holds it;
        // the other overloads read best as changes from this baseline.
        new Builder(context)
                .setUrl(url)
                .setTarget(imageView)
                .load();
    }

    //直接加载
    public static void loadImageNoCrop(Context context, String url, ImageView imageView) {

        // Same as the URL load above, except that setIfCrop(false) is passed; placeholder and
        // error images are left unset.
        new Builder(context)
                .setUrl(url)
                .setIfCrop(false)
                .setTarget(imageView)
                .load();
    }


    //直接加载
    public static void loadImageNoCrop(Context context, String url,int placeholder,int error, ImageView imageView) {

        // Adds placeholder and error resource ids, passed through as given, to the no-crop load.
        new Builder(context)
                .setUrl(url)
                .setIfCrop(false)
                .setPlaceHolder(placeholder)
                .setError(error)
                .setTarget(imageView)
                .load();
    }

    /**
     * Receives the outcome of loadImageCallBack: the requested URL and a Bitmap, where the Bitmap
     * is null whenever the load fails or no bitmap can be taken from the result.
     */
    public interface ImageLoadBitmapCallBack{
        void onGetBitmap(String imgUrl,Bitmap bitmap);
    }


    /**
     * Loads into a SimpleTarget rather than a view, so the result reaches the caller only through
     * callBack; with a null callBack the load still runs but nothing receives it.
     */
    public static void loadImageCallBack(Context context, final String url, int placeholder, int error,final ImageLoadBitmapCallBack callBack) {

        new Builder(context)
                .setUrl(url)
                .setIfCrop(false)
                .setPlaceHolder(placeholder)
                .setError(error)
                .setTarget(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        // A null callback is tolerated here and in onLoadFailed, and the result is
                        // then dropped.
                        if(callBack!=null){
                            try{
                                // Plain bitmaps are handed over directly and animated GIFs by
                                // their first frame; any other Drawable subclass yields null
                                // rather than a rendered copy.
                                if(resource instanceof BitmapDrawable){
                                    Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
                                    callBack.onGetBitmap(url,bitmap);
                                }else if(resource instanceof GifDrawable){
                                    Bitmap bitmap = ((GifDrawable)resource).getFirstFrame();
                                    callBack.onGetBitmap(url,bitmap);
                                }else{
                                    callBack.onGetBitmap(url,null);
                                }
                            }catch (Exception e){
                                // Any exception in the branches above, including one thrown by
                                // onGetBitmap itself, leads to a call with null, so a callback
                                // that throws is invoked twice for one load.
                                callBack.onGetBitmap(url,null);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Failure always reports null; the error drawable passed in is not
                        // forwarded.
                        if(callBack!=null)
                        callBack.onGetBitmap(url,null);
                    }
                }).load();
    }

    /**
     * Unlike the overload above, the image is still shown in imageView: the listener only observes
     * the result, and the callback fires alongside the normal display.
     */
    public static void loadImageCallBack(Context context, final String url, int placeholder, int error, ImageView imageView, final ImageLoadBitmapCallBack callBack) {

        new Builder(context)
                .setUrl(url)
                .setIfCrop(false)
                .setPlaceHolder(placeholder)
                .setError(error)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(callBack!=null)
                        callBack.onGetBitmap(url,null);
                        // Returning false lets Glide go on to show the error drawable on the
                        // target; true would tell Glide the listener had handled the failure
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        if(callBack!=null){
                            try{
                                if(resource instanceof BitmapDrawable){
                                    Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
                                    callBack.onGetBitmap(url,bitmap);
                                }else if(resource instanceof GifDrawable){
                                    Bitmap bitmap = ((GifDrawable)resource).getFirstFrame();
                                    callBack.onGetBitmap(url,bitmap);
                                }else{
                                    callBack.onGetBitmap(url,null);
                                }
                            }catch (Exception e){
                                callBack.onGetBitmap(url,null);
                            }
                        }
                        // False again, so Glide still hands the resource to imageView after the
                        // callback has run.
                        return false;
                    }
                })
                .setTarget(imageView)
                .load();
    }


    //直接加载
    public static void loadImage(String url, ImageView imageView) {

        // Takes the Context from imageView, so imageView must not be null.
        new Builder(imageView.getContext())
                .setUrl(url)
                .setTarget(imageView)
                .load();
    }

    public static void loadImage(int res, ImageView imageView) {

        // Sets only the resource id and leaves the load type as the Builder holds it, whereas the
        // Context overload below also sets "LOAD_TYPE_RES".
        new Builder(imageView.getContext())
                .setResId(res)
                .setTarget(imageView)
                .load();
    }

    public static void loadImage(Context context, String url, int placeholder, int error, ImageView imageView) {

        // Passes setIfNeewAnim(false) together with placeholder and error; the plain URL overload
        // sets none of these.
        new Builder(context)
                .setUrl(url)
                .setPlaceHolder(placeholder)
                .setError(error)
                .setTarget(imageView)
                .setIfNeewAnim(false)
                .load();
    }

    //加载图片 指定宽高 直接加载
    public static void loadImage(Context context, int width, int height, String url, ImageView imageView) {
        // Width and height go to setWH unchanged, here without placeholder or error images.
        new Builder(context)
                .setUrl(url)
                .setWH(width,height)
                .setIfNeewAnim(false)
                .setTarget(imageView)
                .load();
    }

    //加载指定资源图 直接加载
    public static void loadImage(Context context, int resId, ImageView imageView) {

        // Marks the load type as "LOAD_TYPE_RES" and passes crop true explicitly.
        new Builder(context)
                .setLoadType("LOAD_TYPE_RES")
                .setResId(resId)
                .setIfCrop(true)
                .setIfNeewAnim(false)
                .setTarget(imageView)
                .load();
    }

    //加载图片 直接加载 圆形图
    public static void loadImageCircle(Context context, String url, ImageView imageView) {

        // Circle loads always pass crop true together with setCircle(true); the overloads below
        // differ only in where the Context comes from, in placeholder and error images, and in the
        // image source.
        new Builder(context)
                .setUrl(url)
                .setIfCrop(true)
                .setCircle(true)
                .setTarget(imageView)
                .load();
    }

    /**
     * The Context again comes from imageView, which therefore must be non-null.
     */
    public static void loadImageCircle(String url, ImageView imageView) {

        new Builder(imageView.getContext())
                .setUrl(url)
                .setIfCrop(true)
                .setCircle(true)
                .setTarget(imageView)
                .load();
    }

    public static void loadImageCircle(Context context, String url,int placeHolder,int error, ImageView imageView) {

        new Builder(context)
                .setUrl(url)
                .setPlaceHolder(placeHolder)
                .setError(error)
                .setIfCrop(true)
                .setCircle(true)
                .setTarget(imageView)
                .load();
    }


    //加载本地圆图
    public static void loadImageCircle(Context context, int resId, ImageView imageView) {

        // Resource variant of the circle load, switching the load type to "LOAD_TYPE_RES" just as
        // loadImage with a resource id does.
        new Builder(context)
                .setLoadType("LOAD_TYPE_RES")
                .setResId(resId)
                .setIfCrop(true)
                .setCircle(true)
                .setTarget(imageView)
                .load();
    }

    //加载本地图 直接加载
    public static void loadLocalImage(Context context, String path, ImageView imageView) {

        // path is a file path handed to setFileDir under load type "LOAD_TYPE_FILE", not a URL.
        new Builder(context)
                .setLoadType("LOAD_TYPE_FILE")
                .setFileDir(path)
                .setTarget(imageView)
                .load();
    }

    //通用圆角图片加载
    public static void loadImageRoundRect(Context context,String url, int radius, ImageView imageView) {

        // Rounded-corner loads pair setRoundRect(true) with setRadius; radius is passed unchanged,
        // and crop is left unset here.
        new Builder(context)
                .setUrl(url)
                .setRoundRect(true)
                .setRadius(radius)
                .setTarget(imageView)
                .load();
    }


    //通用圆角图片加载 带加载动画
    public static void loadImageRoundRectWithAnim(Context context, String url, int anim, int radius, ImageView imageView) {


        // anim is a resource id given to setLoadAnim; otherwise this matches loadImageRoundRect
        // without placeholders.
        new Builder(context)
                .setUrl(url)
                .setRoundRect(true)
                .setRadius(radius)
                .setLoadAnim(anim)
                .setTarget(imageView)
                .load();

    }


    //本地圆角图片加载 带加载动画
    public static void loadImageLocalRoundRectWithAnim(Context context, String url, int anim, int radius, ImageView imageView) {

        // Stays null unless the device runs Android 10 (API 29, Q) or later and the lookup
        // succeeds.
        Uri originFileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                File originalFile=new File(url);
                // The file path is turned into a content Uri by RenmeZoUtils.getImageContentUri;
                // any exception is only printed and leaves the Uri null.
                originFileUri = RenmeZoUtils.getImageContentUri(context,originalFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both the Uri, possibly null, and the raw path are set, so the Builder has the file path
        // even when no Uri was found.
        new Builder(context)
                .setLoadType("LOAD_TYPE_FILE")
                .setUri(originFileUri)
                .setFileDir(url)
                .setRoundRect(true)
                .setRadius(radius)
                .setLoadAnim(anim)
                .setTarget(imageView)
                .load();

    }


    //通用圆角图片加载 不裁剪
    public static void loadImageRoundRectNoCrop(Context context,String url, int radius, ImageView imageView) {

        // Round-rect load with crop explicitly false and no placeholder or error images.
        new Builder(context)
                .setUrl(url)
                .setRoundRect(true)
                .setIfCrop(false)
                .setRadius(radius)
                .setTarget(imageView)
                .load();
    }

    //本地资源圆角图片加载
    public static void loadResRoundRectData(Context context,int resId, int radius, ImageView imageView) {

        // Delegates entirely to the static Builder.loadResRoundRectData with the same arguments.
        Builder.loadResRoundRectData(context,resId,radius,imageView);
    }

    //通用圆角图片加载 带占位图和错误图
    public static void loadImageRoundRect(Context context,String url, int radius,int placeHolder,int error, ImageView imageView) {

        // Crop is forced true here, in contrast to the otherwise identical NoCrop variant that
        // follows.
        new Builder(context)
                .setUrl(url)
                .setIfCrop(true)
                .setRoundRect(true)
                .setRadius(radius)
                .setError(error)
                .setPlaceHolder(placeHolder)
                .setTarget(imageView)
                .load();
    }

    //通用圆角图片加载 不裁剪 带占位图和错误图
    public static void loadImageRoundRectNoCrop(Context context,String url, int radius,int placeHolder,int error, ImageView imageView) {

        new Builder(context)
                .setUrl(url)
                .setIfCrop(false)
                .setRoundRect(true)
                .setRadius(radius)
                .setError(error)
                .setPlaceHolder(placeHolder)
                .setTarget(imageView)
                .load();
    }


    //svga图片加载 已有图片时只续播动画
    public static void loadSVGAImage(Context context, String asset, SVGAImageView imageView) {

        // A drawable already on the view is treated as the loaded animation: playback is resumed,
        // and asset is parsed only when no drawable is present.
        if (imageView.getDrawable() != null) {
            try {
                // Skips startAnimation while already playing, so repeated calls do not restart the
                // animation.
                if (!imageView.isAnimating()) {
                    imageView.startAnimation();
                }

            } catch (Exception e) {
                e.printStackTrace();

                // If resuming throws, the asset is parsed anew and playback restarts with the new
                // item.
                loadNewSVGAImage(context, asset, imageView);
            }
        } else {
            loadNewSVGAImage(context, asset, imageView);
        }
    }


    //svga图片加载
    public static void loadSVGAAssetImage(Context context, String asset, final SVGAImageView svgaImage) {
        // Same steps as loadNewSVGAImage: parse asset from the app's assets, then attach and play
        // the result.
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets(asset, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                // The parsed item is attached first so that startAnimation plays it.
                svgaImage.setVideoItem(svgaVideoEntity);
                svgaImage.startAnimation();
            }

            @Override
            public void onError() {
                // On a parse failure only a running animation is stopped; whatever the view showed
                // before stays set.
                if (svgaImage.isAnimating()) {
                    svgaImage.stopAnimation();
                }
            }
        });
    }

    //svga图片加载
    public static void loadNewSVGAImage(Context context, String asset, final SVGAImageView svgaImage) {
        // Parses asset on every call, without checking what the view already shows.
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets(asset, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                svgaImage.setVideoItem(svgaVideoEntity);
                svgaImage.startAnimation();
            }

            @Override
            public void onError() {
                if (svgaImage.isAnimating()) {
                    svgaImage.stopAnimation();
                }
            }
        });
    }

    //svga图片加载
    public static void loadSVGAURLImage(Context context, String url, final SVGAImageView svgaImage) {
        // Downloads and parses the SVGA file at url; the result is shown as an SVGADrawable set
        // directly on the view, not through setVideoItem.
        SVGAParser parser = new SVGAParser(context);
        try {
            // new URL throws MalformedURLException for an invalid string, such as one without a
            // scheme; the exception is printed and the view is left unchanged.
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svgaImage.setImageDrawable(drawable);
                    svgaImage.startAnimation();
                }

                // Download or parse failures are ignored: the view keeps its previous content and
                // any running animation.
                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops playback only while it is running; the drawable stays on the view, so a later
     * loadSVGAImage resumes instead of parsing again.
     */
    public static void stopSVGAImage(final SVGAImageView svgaImage) {
        if (svgaImage.isAnimating()) {
            svgaImage.stopAnimation();
        }
    }

    /**
     * 创建从asset加载lottie的任务 并添加监听
     */
    public static <T> LottieTask<T> createLottieAssetTask(Context context, String assetName, LottieListener loadTask, LottieListener exceptionTask) {

        // fromAsset yields a task for a LottieComposition; the unchecked cast to LottieTask<T>
        // means listeners actually receive that composition, whatever T is.
        LottieTask<T> cancleTask = (LottieTask<T>) LottieCompositionFactory.fromAsset(context, assetName);

        // Both listeners are registered before returning; the caller must keep these same
        // instances to pass to cancelLottieTask later.
        cancleTask.addListener(loadTask);
        cancleTask.addFailureListener(exceptionTask);

        return cancleTask;
    }

    /*
    * 移除lottie任务的监听
     */
    public static <T> void cancelLottieTask(LottieTask<T> cancleTask, LottieListener loadTask, LottieListener exceptionTask) {
        // A null task is ignored. Listeners are removed by instance, so they must be the ones
        // registered in createLottieAssetTask, and only the callbacks are detached while the load
        // itself goes on.
        if (cancleTask != null) {

            cancleTask.removeListener(loadTask);
            cancleTask.removeFailureListener(exceptionTask);
        }
    }


    /**
     * lottie图片加载
     */
    public static void playLottieViewFromAsset(LottieAnimationView lottieView, String assetName, float speed, boolean infiniteCount) {

        if (lottieView != null) {

            // Any current animation is cancelled before the new asset is set, so the old one does
            // not keep running during the swap.
            lottieView.cancelAnimation();
            lottieView.setAnimation(assetName);
            // speed scales the playback rate; Lottie plays in reverse for negative values.
            lottieView.setSpeed(speed);
            // true loops indefinitely, while false plays the asset once.
            lottieView.loop(infiniteCount);
            lottieView.playAnimation();
        }
    }

    /**
     * Cancels playback on a non-null view and ignores null.
     */
    public static void stopLottieView(LottieAnimationView lottieView) {

        if (lottieView != null) {

            lottieView.cancelAnimation();
        }
    }


}
