/*
 * Binds team entries to rows showing a round team icon, a title with the show id, member count
 * over capacity, a level badge and the commander's name. The list arrives through setInfos, which
 * rebinds. Each row's join view carries its bean as a tag and uses one click listener supplied by
 * the constructor, so that listener must read the bean from the clicked view. Tapping anywhere
 * else on a row opens TeamPersonActivity for that team.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.TeamGroupBean;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;

import java.util.List;

public class TeamGroupAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<TeamGroupBean> infos;
    private LoginResultInfo resultInfo;

    /**
     * Swaps in a new list and rebinds; passing null or an empty list shows no rows.
     */
    public void setInfos(List<TeamGroupBean> list) {
        infos = list;
        notifyDataSetChanged();
    }

    /**
     * The click listener given here is shared by every row's join view.
     */
    public TeamGroupAdapter(Context context, Activity activity, View.OnClickListener clickListener) {
        this.context = context;
        resultInfo = SharePrenceUtil.getLonginInfo(context);
        myClickListener = clickListener;
        this.activitys =activity;
        imageLoader = ImageLoader.getInstance(context);
    }

    ImageLoader imageLoader;
    private Activity activitys;
    private View.OnClickListener myClickListener;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.team_group_item, viewGroup, false);
            vh.iv_team_group_icon = (ImageView) view.findViewById(R.id.iv_team_group_icon);
            vh.iv_team_bade_icon = (ImageView) view.findViewById(R.id.iv_team_bade_icon);
            vh.layout_team_person_level = (ArmyBadgeView) view.findViewById(R.id.layout_team_group_level);
            vh.tv_team_group_nickName = (TextView) view.findViewById(R.id.tv_team_group_nickName);
            vh.tv_team_group_number = (TextView) view.findViewById(R.id.tv_team_group_number);
            vh.tv_team_group_name = (TextView) view.findViewById(R.id.tv_team_group_name);
            vh.tv_team_group_join = (TextView) view.findViewById(R.id.tv_team_group_join);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        final TeamGroupBean rankInfo = infos.get(i);
        // The title is the army name plus the guard suffix string in grey, followed by the show id
        // in parentheses in red, for example a name followed by (12345).
        String name = rankInfo.getArmyName() + context.getResources().getString(R.string.army_guard);
        String id = "(" + rankInfo.getShowId() + ")";
        SpannableString spannableString = PublicMessageUtil.makeSpannableMessage(name, Color.parseColor("#616161"), id, Color.parseColor("#e22f5a"));
        vh.tv_team_group_nickName.setText(spannableString);
        // Member count is shown as the current total over capacity, for example 12/50.
        vh.tv_team_group_number.setText(rankInfo.getTotalMember() + "/" + rankInfo.getContainPerson());
        vh.layout_team_person_level.setData(rankInfo.getArmyLevel(), rankInfo.getLevelNumShow(), rankInfo.getAppLevelBgImage());
        vh.tv_team_group_name.setText(context.getResources().getString(R.string.army_team_commander) + rankInfo.getNickName());
        // A new listener on every bind targets this row's icon and sets the processed bitmap once
        // loading finishes.
        imageLoader.displayImage(rankInfo.getArmyIconUrl(), vh.iv_team_group_icon, new ImageLoadingListener(vh.iv_team_group_icon));
        vh.tv_team_group_join.setText(context.getResources().getString(R.string.join));
        // The join view carries the bean in its tag, because the shared listener has no other way
        // to tell which team was tapped.
        vh.tv_team_group_join.setTag(rankInfo);
        vh.tv_team_group_join.setOnClickListener(myClickListener);
        // Tapping elsewhere on the row opens the team's member screen, passing the team id under
        // the "jid" extra.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamPersonActivity.class);
                intent.putExtra("jid", rankInfo.getId());
                context.startActivity(intent);

            }
        });

        return view;
    }


    @Override
    public int getCount() {
        // A null or empty list both give zero rows.
        return (infos == null || infos.size() <= 0) ? 0 :infos.size();
    }

    @Override
    public Object getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    private class ViewHolder {
        ImageView iv_team_group_icon, iv_team_bade_icon;
        ArmyBadgeView layout_team_person_level;
        TextView tv_team_group_nickName, tv_team_group_number,
                tv_team_group_join, tv_team_group_name;
    }

    /**
     * Receives the icon load result for one ImageView. On success it sets the bitmap after passing
     * it through Utils.roundAndScale with 0. Errors are ignored, which leaves the ImageView as it
     * was.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            iv.setImageBitmap(Utils.roundAndScale(container.getBitmap(), 0));
        }
    }

}
