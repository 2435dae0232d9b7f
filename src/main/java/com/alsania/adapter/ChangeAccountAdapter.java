/*
 * Binds saved accounts into rows with avatar, level image, name, show ID, login-type icon and
 * arrow, and styles the selected account differently. It supplies three hooks to the generic
 * BaseAdapter: the row layout, a holder built from an inflated row view, and the binding of one
 * account into that holder. mContext comes from that base.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.adapter.vh.ChangeAccountViewHolder;
import com.alsania.domain.UserAccountInfo;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.renmezo.ImageLoadManager;

import java.util.List;

public class ChangeAccountAdapter extends BaseAdapter<UserAccountInfo, ChangeAccountViewHolder> {

    public ChangeAccountAdapter(Context context, List<UserAccountInfo> t) {
        super(context, t);
    }

    @Override
    protected ChangeAccountViewHolder onCreateHolder(View itemView) {
        return new ChangeAccountViewHolder(itemView);
    }

    @Override
    protected void onBindData(ChangeAccountViewHolder viewHolder, UserAccountInfo userAccountInfo, int position) {
        // The avatar is loaded cropped to a circle and the level image without cropping, each
        // straight into its holder view.
        ImageLoadManager.loadImageCircle(mContext, userAccountInfo.getAvatar(), viewHolder.avatar);
        ImageLoadManager.loadImageNoCrop(mContext, userAccountInfo.getLevelUrl(), viewHolder.level);
        viewHolder.nickName.setText(userAccountInfo.getUserName());
        // The show ID gets a literal prefix, so 12345 is shown as ID:12345.
        viewHolder.showId.setText("ID:" + userAccountInfo.getShowId());
        // The login type picks an icon pair and the selection flag picks the variant within it.
        // Types 0 and 8 share one pair, 1, 2 and 5 each have their own, and any other type sets no
        // icon here.
        if (userAccountInfo.getLoginType() == PreferenceOfLoginInfo.COMMON_LOGIN_TYPE
                || userAccountInfo.getLoginType() == PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI) {
            if (userAccountInfo.isSelect()) {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_phone);
            } else {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_phone77);
            }
        } else if (userAccountInfo.getLoginType() == PreferenceOfLoginInfo.SINA_LOGIN_TYPE) {
            if (userAccountInfo.isSelect()) {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_weibo);
            } else {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_weibo77);
            }
        } else if (userAccountInfo.getLoginType() == PreferenceOfLoginInfo.QQ_LOGIN_TYPE) {
            if (userAccountInfo.isSelect()) {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_qq);
            } else {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_qq77);
            }
        } else if (userAccountInfo.getLoginType() == PreferenceOfLoginInfo.WX_LOGIN_TYPE) {
            if (userAccountInfo.isSelect()) {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_wechat);
            } else {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_wechat77);
            }
        }
        // Selection also sets the arrow drawable, the name color and the typeface: the selected
        // account gets the check arrow and bold type, and the others get the plain arrow and
        // normal weight.
        if (userAccountInfo.isSelect()) {
            viewHolder.arrow.setImageResource(R.drawable.icon_check_arrow);
            viewHolder.nickName.setTextColor(Color.parseColor("#333333"));
            viewHolder.nickName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.arrow.setImageResource(R.drawable.icon_left_arrow);
            viewHolder.nickName.setTextColor(Color.parseColor("#777777"));
            viewHolder.nickName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    protected int onBindLayout() {
        return R.layout.layout_change_account;
    }
}
