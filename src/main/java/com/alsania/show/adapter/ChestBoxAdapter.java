/*
 * Binds chest-box items into a BaseQuickAdapter list. For each item it picks an appearance by
 * display state, draws the icon from a local file or a URL, and shows or hides a red dot using
 * stored login preferences. Icons for items being downloaded pass through addProgressMask, which
 * tints them with a shared, lazily decoded mask and darkens a pie sector for the unfinished
 * percentage. The synchronous file path in convert and the asynchronous ProgressTarget path both
 * end in that same mask step, so the two paths render alike. Row clicks go to the listener given
 * at construction.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.show.bean.box.BoxBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.renmezo.glide.ImageBuilder;

import java.util.List;

/**
 * @ClassName: ChestBoxAdapter
 * @Description: TODO(宝箱显示页面)
 */
public class ChestBoxAdapter extends BaseQuickAdapter<BoxItemBean, BaseViewHolder> {

    /**
     * Receives the clicked item; when it is null, clicks do nothing.
     */
    private MyShowChestBoxAdapter.OnItemClickListener mOnItemClickListener;
    private ImageLoader imageLoader;
    private Context mContext;
    /**
     * Decoded once by initMaskBitmap and shared by every row. Its width and height are cached
     * beside it so each draw can build the mask's source rectangle directly.
     */
    private Bitmap mMaskBitmap;
    private int mMaskWidth;
    private int mMaskHeight;

    public ChestBoxAdapter(int resId, List<BoxItemBean> data, Context context,
                           MyShowChestBoxAdapter.OnItemClickListener onItemClickListener) {
        super(resId, data);
        this.mOnItemClickListener = onItemClickListener;
        imageLoader = ImageLoader.getInstance(context);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxItemBean item) {
        ImageView ivChest = helper.getView(R.id.iv_chest_item);
        View redDot = helper.getView(R.id.dot_chest_box);
        TextView tvName = helper.getView(R.id.tv_chest_item);
        // displayState is 1-based into appearances, so state 1 reads element 0 and state 2 reads
        // element 1. Any other state leaves name and icon untouched, so a recycled row keeps its
        // old content. The size check stops state 2 from reading past a one-element list.
        int index = item.displayState - 1;
        if ((item.displayState == 1 || item.displayState == 2)
                && item.appearances.size() > index) {
            BoxBean boxBean = item.appearances.get(index);
            tvName.setText(boxBean.text);
            if (!TextUtils.isEmpty(boxBean.iconPath)) {
                // A local file is decoded on the calling thread and masked at once; a failed
                // decode gives null, which addProgressMask passes through unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(boxBean.iconPath);
                bitmap = addProgressMask(bitmap, showProgress(item), item.progress);
                ivChest.setImageBitmap(bitmap);
            } else {
                loadImage(boxBean.icon, ivChest, showProgress(item), item.progress);
            }
        }
        // Only these branches touch the dot. When the game code is not 58 and the context is not
        // an AudioShowActivity, the dot keeps whatever visibility the recycled view had.
        if (item.gameCode == 58) {
            if (PreferenceOfLoginInfo.getInstance().getChestDot()) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        } else if (mContext instanceof AudioShowActivity) {
            AudioShowActivity activity = (AudioShowActivity) mContext;
            // Outside the 58 case, the dot needs both the activity's pushOrPull flag and a game
            // code equal to the one saved in preferences.
            if (activity.pushOrPull) {
                if (item.gameCode == PreferenceOfLoginInfo.getInstance().getChestGameCode()) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
            } else {
                redDot.setVisibility(View.GONE);
            }
        }
        // A fresh listener is bound on every bind so a recycled row always reports the item it now
        // shows.
        helper.itemView.setOnClickListener(new MyOnClick(item));
    }


    private void loadImage(String url, ImageView view, boolean showProgress, int progress) {
        ImageBuilder builder = new ImageBuilder(mContext);
        builder.setUrl(url).setTarget(new ProgressTarget(view, showProgress, progress)).load();

    }

    /**
     * True only for downloadState 1 with type exactly "Interaction"; putting the constant first
     * makes a null type give false.
     */
    private boolean showProgress(BoxItemBean item) {
        return item.downloadState == 1
                && "Interaction".equals(item.type);
    }

    /**
     * Glide target that masks the loaded drawable before showing it, so URL icons get the same
     * overlay as file icons. It holds the flag and progress captured when the load began.
     */
    public class ProgressTarget extends SimpleTarget<Drawable> {

        private ImageView targetView;
        private boolean showProgress;
        private int progress;

        public ProgressTarget(ImageView view, boolean showProgress, int progress) {
            targetView = view;
            this.showProgress = showProgress;
            this.progress = progress;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            Bitmap bitmap;
            // A null resource falls back to the default image, which is still masked.
            if (resource == null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defalt_big_image);
            } else {
                // Relies on the delivered drawable being a BitmapDrawable to reach its pixels.
                bitmap = ((BitmapDrawable) resource).getBitmap();
            }
            bitmap = addProgressMask(bitmap, showProgress, progress);
            targetView.setImageBitmap(bitmap);

        }

    }

    /**
     * Returns the input unchanged unless showProgress is set, the bitmap exists and the mask
     * decodes. Otherwise it draws onto a new ARGB_8888 bitmap of the same size, leaving the source
     * bitmap unmodified.
     */
    private Bitmap addProgressMask(Bitmap bitmap, boolean showProgress, int progress) {
        if (showProgress && bitmap != null) {
            initMaskBitmap();
            if (mMaskBitmap != null) {
                Bitmap icon = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(icon);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, rect, rect, paint);
                // SRC_ATOP paints the mask, stretched over the whole icon, only where the icon
                // already has pixels, so transparent areas stay clear.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                Rect src = new Rect(0, 0, mMaskWidth, mMaskHeight);
                canvas.drawBitmap(mMaskBitmap, src, rect, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paint.setColor(Color.parseColor("#99000000"));
                // For a 130-pixel icon this gives 130*35/65 = 70, an oval 70 pixels across centred
                // at (65,65).
                int radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 35 / 65;
                RectF oval = new RectF((bitmap.getWidth() - radius) / 2, (bitmap.getHeight() - radius) / 2, (bitmap.getWidth() + radius) / 2, (bitmap.getHeight() + radius) / 2);
                // Angles start at three o'clock and run clockwise, so -90 is twelve o'clock.
                // Progress 25 starts at 0 and sweeps 270 degrees, darkening the unfinished 75
                // percent. Progress 0 darkens the whole disc, and 100 sweeps nothing. Integer math
                // truncates: progress 33 starts at 118-90 = 28 and sweeps 241.
                canvas.drawArc(oval, progress * 360 / 100 - 90, (100 - progress) * 360 / 100, true, paint);
                return icon;
            }
        }
        return bitmap;
    }

    /**
     * Decodes only while the cache is null. A failed decode leaves it null, so the next masked
     * draw tries again.
     */
    private void initMaskBitmap() {
        if (mMaskBitmap == null) {
            Bitmap mask = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chest_box_game_downloading_mask);
            mMaskBitmap = mask;
            if (mMaskBitmap != null) {
                mMaskWidth = mMaskBitmap.getWidth();
                mMaskHeight = mMaskBitmap.getHeight();
            }
        }
    }

    class MyOnClick implements View.OnClickListener {
        private BoxItemBean itemBean;

        public MyOnClick(BoxItemBean itemBean) {
            this.itemBean = itemBean;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onChestItemClicked(itemBean);
        }
    }
}
