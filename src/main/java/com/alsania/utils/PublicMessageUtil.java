/*
 * Builds the coloured, image-bearing text that chat and subtitle views show. Two helpers colour a
 * fixed sequence of strings. The rest turn a list of resolved message fragments into one
 * SpannableStringBuilder. handleFragments runs first: it downloads each remote image fragment into
 * the app cache and swaps the fragment value for the local path. makeSuperScreenMessage then
 * decodes those paths into image spans and styles the text fragments. A static GIF drawable cache
 * and a single shared padding drawable are kept across calls, and the builder methods synchronize on
 * the class.
 */
package com.alsania.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import chat.Emoji.SJEmoji.bean.RefreshGifDrawable;
import chat.Emoji.SJEmoji.bean.VerticalImageSpan;
import chat.Emoji.SJEmoji.util.EmojiTalkParser;

import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.elbedex.ui.R;
import com.alsania.resource.RequestManager;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共消息
 */
public class PublicMessageUtil {

    /**
     * Created lazily by getPadImage. Its drawable is then shared by a new span for every padding
     * slot in every message, so it is never recreated after the first call.
     */
    private static ImageSpan mPaddingImageSpan;


    /**
     * 公屏消息规则
     * 普通文本
     * @param userName 用户昵称
     * @param userNameColor 用户昵称颜色
     * @param nameId ID
     * @param nameIdColor  ID颜色
     * @return
     */
    public static SpannableString makeSpannableMessage(String userName, int userNameColor, String nameId, int nameIdColor) {
        // The spans split at the end of the name. For example, "Tom" plus "(12)" colours 0–3 with
        // userNameColor and 3–7 with nameIdColor.
        int length = userName.length();
        int talkID_length = length + nameId.length();
        SpannableString ss = new SpannableString(userName + nameId);
        ss.setSpan(new ForegroundColorSpan(userNameColor), 0, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(nameIdColor), length, talkID_length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 公屏消息规则
     * 累加文本
     * @param userName 用户昵称
     * @param userNameColor 用户昵称颜色
     * @param buyText 购买
     * @param buyColor  购买颜色
     * @param gift 礼物
     * @param giftColor 礼物颜色
     * @return
     */
    public static SpannableString makeSpannableExtendedMessage(String userName, int userNameColor, String buyText, int buyColor, String gift, int giftColor) {
        // The three ranges are laid end to end. For example, "Ann" + " bought " + "Rose" gives
        // 0–3, 3–11 and 11–15.
        int length = userName.length();
        int buyIDLength = length + buyText.length();
        int giftLength = buyIDLength + gift.length();
        SpannableString ss = new SpannableString(userName + buyText + gift);
        ss.setSpan(new ForegroundColorSpan(userNameColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(buyColor), length, buyIDLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(giftColor), buyIDLength, giftLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 通过网络同步下载图片
     *
     * @param fragments
     */
    public static void handleFragments(List<ResolvedMessage.Fragment> fragments) {
        ResolvedMessage.Fragment fragment;

        for (int i = 0; i < fragments.size(); i++) {

            fragment = fragments.get(i);

            // Only image fragments that also carry a style map are downloaded. Other fragments,
            // and image fragments without a style, keep their value unchanged.
            if (fragment.getStyle() != null && "Image".equals(fragment.getType().name())) {//图片

                String value = (String) fragments.get(i).getValue();

                if (!TextUtils.isEmpty(value) && value.startsWith("http")) {

                    // The extension is taken from the URL before any ".png" to ".gif" rewrite. It
                    // becomes the suffix of the cached file name.
                    String wealthUrlExtension = Utils.getWealthUrlExtension(value);

                    if (Utils.isWealthUrlGif(value)) {
                        value = value.replace(".png", ".gif");
                    }

                    // This blocks until the download finishes or fails. The value becomes a local
                    // cache path even when nothing was saved.
                    value = syncDownloadToFile(value, wealthUrlExtension);
                    fragment.setValue(value);
                }
            }
        }
    }

    /**
     * 横版展示个性字幕
     *
     * @param fragments
     * @param talkActivity 公用的Activity
     * @param padding      字号增量（按两倍累加）
     * @return
     */
    public static synchronized SpannableStringBuilder makeTalkMessage(List<ResolvedMessage.Fragment> fragments, AudioShowActivity talkActivity, int padding) {
        // Uses full scale (1) and a 14 base font. The padding adds 2 per step, so padding 3 makes
        // the default font 20.
        return makeSuperScreenMessage(talkActivity, fragments, 1, 14, padding);
    }

    /**
     * 个性字幕适配
     *
     * @param fragments
     * @param talkActivity
     * @return
     */
    public static synchronized SpannableStringBuilder makeTalkMessage(AudioShowActivity talkActivity, List<ResolvedMessage.Fragment> fragments, float xSkv) {
        // No padding, so text size depends only on the scale factor.
        return makeSuperScreenMessage(talkActivity, fragments, xSkv, 14, 0);
    }

    /**
     * 不同分辨率下的适配
     *
     * @param talkActivity
     * @param fragments
     * @param xSkv
     * @return
     */
    public synchronized static SpannableStringBuilder makeSuperScreenMessage(AudioShowActivity talkActivity, List<ResolvedMessage.Fragment> fragments, float xSkv, int defaultFontSize, int padding) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        // A scale outside (0, 1] is treated as 1, so images and fonts are only ever shrunk, never
        // enlarged.
        if (xSkv <= 0 || xSkv > 1) {
            xSkv = 1;
        }
        for (int i = 0; i < fragments.size(); i++) {
            ResolvedMessage.Fragment fragment = fragments.get(i);
            String content = (String) fragment.getValue();

            if (!TextUtils.isEmpty(content)) {
                HashMap<String, Object> map = (HashMap<String, Object>) fragment.getStyle();//样式
                if ("Image".equals(fragment.getType().name())) {
                    int imgW, imgH;
                    // Sizes from the style map are in dp. A missing width or height falls back to
                    // 33 x 14 dp.
                    if (map != null && map.containsKey("width")) { //非必填项(服务器也不一定会有)
                        imgW = (int) map.get("width");
                    } else {
                        imgW = 33;
                    }
                    if (map != null && map.containsKey("height")) { //非必填项(服务器也不一定会有)
                        imgH = (int) map.get("height");
                    } else {
                        imgH = 14;
                    }
                    // The scale truncates toward zero. For example, 33 x 14 at 0.5 becomes 16 x 7
                    // dp.
                    imgW = (int) (imgW * xSkv);
                    imgH = (int) (imgH * xSkv);
                    if (content.endsWith(".gif")) {
                        try {
                            Drawable gifDrawable = null;
                            // Cached GIF drawables are keyed by file path. One is reused only if
                            // its bounds equal the pixel size wanted now. Otherwise it is dropped
                            // and rebuilt, so the same GIF shown at another scale gets a new
                            // drawable.
                            if (gifMap.containsKey(content)) {
                                gifDrawable = gifMap.get(content);
                                Rect rect = gifDrawable.getBounds();
                                if (rect.left != 0 || rect.top != 0 || rect.right != DensityUtil.dip2px(talkActivity, imgW)
                                        || rect.bottom != DensityUtil.dip2px(talkActivity, imgH)) {
                                    gifMap.remove(content);
                                    gifDrawable = null;
                                }
                            }
                            if (gifDrawable == null) {
                                gifDrawable = new RefreshGifDrawable(content);
                                gifMap.put(content, gifDrawable);
                                gifDrawable.setBounds(0, 0, DensityUtil.dip2px(talkActivity, imgW), DensityUtil.dip2px(talkActivity, imgH));
                            }
                            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(gifDrawable);
                            // The "1" is a placeholder covered by the image span. The trailing
                            // space gets the 4 dp padding span, which keeps adjacent images apart.
                            spannableStringBuilder.append("1 ");
                            spannableStringBuilder.setSpan(verticalImageSpan, spannableStringBuilder.length() - 2, spannableStringBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(getPadImage(talkActivity), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Returns null when the cached file is missing or cannot be decoded. In
                        // that case the fragment adds nothing to the message.
                        Bitmap decodeFile1 = BitmapFactory.decodeFile(content);
                        if (decodeFile1 != null) {
                            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(talkActivity, BitMapUtils.zoomImage(decodeFile1, DensityUtil.dip2px(talkActivity, imgW), DensityUtil.dip2px(talkActivity, imgH)));
                            spannableStringBuilder.append("1 ");
                            spannableStringBuilder.setSpan(verticalImageSpan, spannableStringBuilder.length() - 2, spannableStringBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(getPadImage(talkActivity), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else {
                    // The base size defaults to defaultFontSize and the colour to white. Either
                    // can be overridden by the fragment's style map.
                    int fontSize = defaultFontSize;
                    String fontColor = "#ffffff";//默认白色
                    if (map != null && map.containsKey("fontColor")) {
                        fontColor = (String) map.get("fontColor");
                    }
                    if (map != null && map.containsKey("fontSize")) {
                        fontSize = (int) map.get("fontSize");
                    }
                    // Scaling happens before padding, so padding is not scaled. For example, size
                    // 14 at 0.8 becomes 11, and padding 2 then makes it 15.
                    fontSize = (int) (fontSize * xSkv);
                    if (padding != 0) {
                        fontSize += 2 * padding;
                    }
                    try {
                        // Emoji text is handed to the parser, which appends and styles it itself.
                        // Plain text gets a colour span and an absolute size span measured in dp
                        // (the true flag).
                        if (EmojiTalkParser.hasEmoji(content)) {

                            EmojiTalkParser.replace(content, spannableStringBuilder, fontColor, fontSize);

                        } else {

                            spannableStringBuilder.append(content);

                            // An unparseable fontColor throws here and is caught below. The text
                            // stays appended but without colour or size spans.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)),
                                    spannableStringBuilder.length() - content.length(), spannableStringBuilder.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(fontSize, true),
                                    spannableStringBuilder.length() - content.length(), spannableStringBuilder.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The click span covers the last content.length() characters, which is the
                    // text just appended for this fragment.
                    if ("Url".equals(fragment.getType().name())) {
                        String url = (String) fragment.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Clickable replyClickSpan = new Clickable(talkActivity, url);
                            spannableStringBuilder.setSpan(replyClickSpan,
                                    spannableStringBuilder.length() - content.length(),
                                    spannableStringBuilder.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // A text fragment directly followed by an image gets a padded space, so the
                    // image does not touch the text.
                    if (fragments.size() > i + 1) {
                        if ("Image".equals(fragments.get(i + 1).getType().name())) {
                            spannableStringBuilder.append(" ");
                            spannableStringBuilder.setSpan(getPadImage(talkActivity), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return spannableStringBuilder;
    }

    private static String syncDownloadToFile(String url, String urlExtension) {

        // The cache file name is the MD5 of the (possibly rewritten) URL plus the extension. The
        // same URL therefore always maps to the same file.
        String filePicName = Md5Encrypt.md5(url);

        File localFile = new File(SAVEPAYH + File.separator + filePicName + urlExtension);
        // 保存到目录
        File file = new File(SAVEPAYH);
        if (!file.isDirectory()) {
            file.mkdir();
        }
        // An existing file is reused without any network call. A failed download (null stream)
        // leaves no file, and later decoding skips it.
        if (!localFile.exists()) {
            InputStream downloadIn = RequestManager.syncDownload(url, 5);
            if (downloadIn != null) {
                StreamUtil.saveStreamToFile(downloadIn, localFile);
            }
        }

        return localFile.getPath();
    }

    /**
     * Shared by every call to makeSuperScreenMessage. It is only touched inside those
     * class-synchronized methods.
     */
    private static Map<String, Drawable> gifMap = new HashMap<String, Drawable>();

    /**
     * Download cache folder: the app cache directory plus "pic". It is resolved once, when the
     * class loads.
     */
    private final static String SAVEPAYH = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "pic";

    /**
     * The padding is a 4 dp wide, 1 px tall ALPHA_8 bitmap, so it takes up horizontal space
     * without drawing anything visible.
     */
    private synchronized static ImageSpan getPadImage(Context context) {
        if (mPaddingImageSpan == null) {
            Bitmap bimmap = Bitmap.createBitmap(DensityUtil.dip2px(context, 4.0F), 1, Bitmap.Config.ALPHA_8);
            mPaddingImageSpan = new ImageSpan(bimmap);
        }
        return new ImageSpan(mPaddingImageSpan.getDrawable());
    }

    /**
     * @param bitmap 头像
     * @return
     */
    @SuppressLint("ResourceAsColor")
    public static SpannableStringBuilder makeFollowMessage(Bitmap bitmap, Clickable clickable) {
        // The image and click spans cover the first three of these four spaces, from 0 to length −
        // 1.
        SpannableStringBuilder followSsb = new SpannableStringBuilder("    ");
        Bitmap followBitmap = BitmapFactory.decodeResource(ShowSelfApp.getInstance().getResources(), R.drawable.talk_follow_new_bg);
        // Decoded resources can be immutable, and a Canvas needs a mutable bitmap, so the
        // background is copied as ARGB_8888 before drawing on it.
        followBitmap = followBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas followCanvas = new Canvas(followBitmap);
        // Layout is in 78ths of the background height. At height 78 this gives left 9, top 10,
        // ring 2 and radius 28: a white circle of radius 30 centred at (39, 40), with a 56 x 56
        // avatar drawn at (11, 12) inside a 2 px ring.
        int followBgLeftWidth = followBitmap.getHeight() * 9 / 78;
        int followBgTopWidth = followBitmap.getHeight() * 10 / 78;
        int followAcWidth = followBitmap.getHeight() * 2 / 78;
        int followAcRadius = followBitmap.getHeight() * 28 / 78;
        Paint followBitmapPaint = new Paint();
        followBitmapPaint.setColor(Color.WHITE);
        followBitmapPaint.setAntiAlias(true);
        followCanvas.drawCircle(followBgLeftWidth + followAcWidth + followAcRadius, followBgTopWidth + followAcWidth + followAcRadius, followAcRadius + followAcWidth, followBitmapPaint);
        // The avatar is rescaled to a square of 2 × radius only when its width differs. Its height
        // is not checked.
        if (bitmap.getWidth() != 2 * followAcRadius) {
            bitmap = BitMapUtils.zoomImage(bitmap, followAcRadius * 2, followAcRadius * 2);
        }
        followCanvas.drawBitmap(bitmap, followBgLeftWidth + followAcWidth, followBgTopWidth + followAcWidth, followBitmapPaint);
        Bitmap followTipImgSrc = BitmapFactory.decodeResource(ShowSelfApp.getInstance().getResources(), R.drawable.talk_follow_follow_new);
        followTipImgSrc = followTipImgSrc.copy(Bitmap.Config.ARGB_8888, true);
        // The follow badge is drawn at 70% of the background width and 3/16 of its height.
        followCanvas.drawBitmap(followTipImgSrc, followBitmap.getWidth() * 7 / 10, followBitmap.getHeight() * 3 / 16, followBitmapPaint);

        Drawable d = new BitmapDrawable(followBitmap);
        // The drawable is shown at a fixed 228.5 x 39 dp, whatever the pixel size of the composed
        // bitmap.
        d.setBounds(0, 0, DensityUtil.dip2px(228.5f), DensityUtil.dip2px(39.0f));
        VerticalImageSpan imageSpan = new VerticalImageSpan(d);
        followSsb.setSpan(imageSpan, 0, followSsb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        followSsb.setSpan(clickable, 0, followSsb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return followSsb;
    }
}
