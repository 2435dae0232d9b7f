/*
 * Shows army search results as rows with the army icon, a level badge, the army name followed by
 * its colored show id, and a divider. The list starts empty: getCount reports 0 until setInfos
 * supplies data, so getView and getItem are never reached before then. Each bind sets a row click
 * listener that opens TeamPersonActivity for that army. Recycled rows are reset in full, so a row
 * always shows and opens its current item.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.SearchArmyBean;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;

import java.util.List;

public class SearchArmyAdapter extends android.widget.BaseAdapter {
    private List<SearchArmyBean> infos;
    private Context context;
    private LoginResultInfo resultInfo;
    private Activity activitys;

    ImageLoader imageLoader;

    /**
     * Replaces the list reference and redraws; passing null or an empty list makes the view show
     * no rows.
     */
    public void setInfos(List<SearchArmyBean> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    public SearchArmyAdapter(Context context, Activity activity) {
        super();
        this.context = context;
        resultInfo = SharePrenceUtil.getLonginInfo(context);
        this.activitys = activity;
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        // Null and empty both yield 0, which keeps the adapter from reading the list before it is
        // set.
        if (infos != null && infos.size() > 0) {
            return infos.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_army_item, arg2, false);
            viewHolder.iv_team_group_icon = convertView.findViewById(R.id.iv_team_group_icon);
            viewHolder.iv_search_army_fg1 = convertView.findViewById(R.id.iv_search_army_fg1);
            viewHolder.iv_search_army_fg2 = convertView.findViewById(R.id.iv_search_army_fg2);
            viewHolder.layout_team_person_level = convertView.findViewById(R.id.layout_team_group_level);
            viewHolder.tv_team_group_nickName = convertView.findViewById(R.id.tv_team_group_nickName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SearchArmyBean rankInfo = infos.get(pos);
        // Wraps the show id in an HTML font tag with color e53b77, so only the id is colored after
        // Html.fromHtml. For example, name "A" and id 12 produce A, the army_guard string, then
        // (12) with 12 in that color.
        String showid = String.format("<font color=\"#%s\">%s</font>", "e53b77", rankInfo.getShowArmyGroupId());
        String result = rankInfo.getArmyName() + context.getResources().getString(R.string.army_guard) + "(" + showid + ")";
        viewHolder.tv_team_group_nickName.setText(Html.fromHtml(result));
        // The badge view takes the level, its display number and the background image and draws
        // itself from them.
        viewHolder.layout_team_person_level.setData(rankInfo.getLevel(), rankInfo.getLevelNumShow(), rankInfo.getAppLevelBgImage());
        imageLoader.displayImage(rankInfo.getArmyIcon(), viewHolder.iv_team_group_icon, new ImageLoadingListener(viewHolder.iv_team_group_icon)); //军团图标

        // The last row shows the fg2 divider and every other row shows fg1. Because both
        // visibilities are set on every bind, a recycled row that was once last does not keep the
        // wrong divider.
        if (pos == infos.size() - 1) {
            viewHolder.iv_search_army_fg1.setVisibility(View.GONE);
            viewHolder.iv_search_army_fg2.setVisibility(View.VISIBLE);

        } else {
            viewHolder.iv_search_army_fg1.setVisibility(View.VISIBLE);
            viewHolder.iv_search_army_fg2.setVisibility(View.GONE);
        }

        //进入军团
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TeamPersonActivity.class);
                // TeamPersonActivity receives the army id under "jid" and its name under "name".
                intent.putExtra("jid", rankInfo.getId());
                intent.putExtra("name", rankInfo.getArmyName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    private class ViewHolder {
        ImageView iv_team_group_icon;// 军团图标
        ImageView iv_search_army_fg1;// 分界线
        ImageView iv_search_army_fg2;// 分界线
        ArmyBadgeView layout_team_person_level;
        TextView tv_team_group_nickName;//军团名称及id
    }

    /**
     * Same rounding listener as in the anchor search adapter: the delivered bitmap is passed
     * through Utils.roundAndScale with 0 and set on the captured ImageView. Errors leave the view
     * unchanged.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = Utils.roundAndScale(response.getBitmap(), 0);
            iv.setImageBitmap(bitmap);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
