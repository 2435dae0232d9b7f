/*
 * Builds a badge from army_badge_layout: a background image loaded from a URL or a fixed
 * placeholder, an optional corner title, and the level drawn as a row of digit images. Callers
 * call setData after construction. Each call looks up the inflated child views, clears the old
 * digit row and rebuilds it. A remote image arrives later through ShowImageListener, which resizes
 * the image view to fit the bitmap.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.utils.DensityUtil;

public class ArmyBadgeView extends RelativeLayout {
    private Context mContext;
    
    // 数字图片资源ID
    private int[] mImageId = {R.drawable.showself_team_teamlevel_num_0,
            R.drawable.showself_team_teamlevel_num_1,
            R.drawable.showself_team_teamlevel_num_2,
            R.drawable.showself_team_teamlevel_num_3,
            R.drawable.showself_team_teamlevel_num_4,
            R.drawable.showself_team_teamlevel_num_5,
            R.drawable.showself_team_teamlevel_num_6,
            R.drawable.showself_team_teamlevel_num_7,
            R.drawable.showself_team_teamlevel_num_8,
            R.drawable.showself_team_teamlevel_num_9};
    
    /**
     * Every constructor inflates the same layout and adds it as the only child, so setData can
     * find the badge views by id whichever constructor the platform calls.
     */
    public ArmyBadgeView(Context context) {
        super(context);
        this.mContext = context;
        View armyBadgeView = inflate(context, R.layout.army_badge_layout, null);
        this.addView(armyBadgeView);
    }

    public ArmyBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View armyBadgeView = inflate(context, R.layout.army_badge_layout, null);
        this.addView(armyBadgeView);
    }

    public ArmyBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View armyBadgeView = inflate(context, R.layout.army_badge_layout, null);
        this.addView(armyBadgeView);
        
    }
    
    /**
     * Passes no corner title, so any title already shown stays as it was.
     */
    public void setData(int level,int type,String url) {
        setData(level, type, null, url);
    }
    
    /**
     * Can be called repeatedly: the digit row is rebuilt each time, an empty cornerTitle leaves
     * the earlier text in place, and a URL image is applied asynchronously.
     */
    public void setData(int level,int type,String cornerTitle,String url) {
        String armyLevel = String.valueOf(level);
        LinearLayout linearLayout_badge_level = (LinearLayout)findViewById(R.id.ll_team_group_badge_number);
        TextView tv_cornerTitle = (TextView)findViewById(R.id.tv_team_group_badge);
        ImageView iv_badge_image = (ImageView)findViewById(R.id.iv_team_group_badge);
        // 设置角标
        if (!TextUtils.isEmpty(cornerTitle)) {
            tv_cornerTitle.setText(cornerTitle);
        }
        // 1.设置亲密团背景头像
        if (TextUtils.isEmpty(url)) {
            iv_badge_image.setBackgroundResource(R.drawable.army_no_badge_bg);
            iv_badge_image.setImageDrawable(null);
        }else{
            // The listener captures the image view's current layout params, which it edits once
            // the bitmap arrives.
            ImageLoader.getInstance(mContext).displayImage(url, iv_badge_image, new ShowImageListener(iv_badge_image));
        }
        // 2.移除亲密团等级图片
        linearLayout_badge_level.removeAllViews();
        // 3.根据亲密团等级，动态添加亲密团等级图片
        if (type == 1 && level >= 0) {
            // 根据字符串的每一位转成对应数字加载相应的图片
            for (int i = 0; i < armyLevel.length(); i++) {
                    // 获取每一位字符串
                    char digitChar = armyLevel.charAt(i);
                    // 获取对应的数字
                    int j = digitChar - 48;
                    // With type 1 and a non-negative level every char is '0' to '9', so j always
                    // falls in 0..9. For example, level 27 becomes "27", and '2'-48=2 and '7'-48=7
                    // add num_2 then num_7 from left to right. A negative level or any other type
                    // leaves the row empty.
                    if (j < 10) {
                        addImage(mImageId[j],linearLayout_badge_level);
                    }
            }
        }
     
    }

    /**
     * 动态添加图片
     * @param imageId 需要加载的图片ID
     */
    private void addImage(int imageId,LinearLayout linearLayout_badge_level) {
        // Each digit gets a fixed 7.3 by 9.5 dp slot, converted to pixels by DensityUtil, and is
        // appended after the digits already in the row.
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 7.3f), DensityUtil.dip2px(mContext, 9.5f));//此处为设置控件的宽和高。  
        imageView.setBackgroundResource(imageId);
        linearLayout_badge_level.addView(imageView,layoutParams);
    }
    
    /**
     * Shows the downloaded bitmap and resizes the image view to it; nothing changes when the
     * response carries no bitmap.
     */
    private class ShowImageListener implements ImageLoader.ImageListener{
        private ImageView mImageView;
        private RelativeLayout.LayoutParams mParams;  
        
       public ShowImageListener (ImageView imageView){
           mImageView = imageView;
           // Casts to RelativeLayout params, so the badge ImageView must sit directly inside a
           // RelativeLayout in the inflated layout.
           mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();  
       }
        
        
        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = null;  
            if (response != null && response.getBitmap() != null) {  
                bitmap = response.getBitmap();  
                // Scales the bitmap's pixel size by 10/16 in integer arithmetic and treats the
                // result as dp. For example, a 64 by 48 pixel bitmap becomes 40 by 30 dp before
                // dip2px turns it back into pixels.
                int convertHeightDp = bitmap.getHeight()*10/16;
                int convertWidthDp = bitmap.getWidth()*10/16;
                mParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_team_group_badge);
                mParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_team_group_badge);
                mParams.height = DensityUtil.dip2px(mContext,convertHeightDp);  
                mParams.width = DensityUtil.dip2px(mContext,convertWidthDp);
                mImageView.setLayoutParams(mParams);
                mImageView.setImageBitmap(bitmap);  
            }  
        }
        
    }
    
}
