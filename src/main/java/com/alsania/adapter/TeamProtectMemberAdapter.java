/*
 * Binds a list of TeamProtectMemberBean entries to rows inflated from team_protect_members_item,
 * showing each member's nickname, room id, avatar, grade image, live/rest icon and optional
 * contribution count. getView reuses recycled rows through a ViewHolder stored in the row's tag,
 * and it resets every visual state on each bind so recycled rows show nothing left over from
 * earlier members. Avatar and grade images load through ImageLoader, and each load gets an
 * ImageLoadingListener bound to its target ImageView, which sets a rounded bitmap when the image
 * arrives. notifyDataSetChanged(ArrayList) swaps the backing list and then triggers a redraw.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.TeamProtectMemberBean;
import com.alsania.utils.Utils;

import java.util.ArrayList;

/**
 * 团队会员adapter
 */
public class TeamProtectMemberAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing rows, held by reference; getCount and getView read it directly, so it must stay
     * non-null, and only notifyDataSetChanged(ArrayList) replaces it.
     */
    private ArrayList<TeamProtectMemberBean> arrayList;

    public TeamProtectMemberAdapter(Context context, ArrayList<TeamProtectMemberBean> arrayList) {
        this.arrayList = arrayList;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean, so callers must index the list
        // themselves to get the member.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in a ViewHolder kept as the row's tag.
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflating with a null parent means the root layout params in the XML are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.team_protect_members_item, null);
            vh.iv_team_protect_anchor_head = convertView.findViewById(R.id.iv_team_protect_anchor_head);
            vh.iv_team_protect_anchor_live = convertView.findViewById(R.id.iv_team_protect_anchor_live);
            vh.iv_team_protect_grade = convertView.findViewById(R.id.iv_team_protect_grade);
            vh.tv_team_protect_anchor_name = convertView.findViewById(R.id.tv_team_protect_anchor_name);
            vh.tv_team_protect_rank_contributions = convertView.findViewById(R.id.tv_team_protect_rank_contributions);
            vh.tv_team_protect_anchor_room_id = convertView.findViewById(R.id.tv_team_protect_anchor_room_id);
            vh.rl_team_protect_rank_contributions = convertView.findViewById(R.id.rl_team_protect_rank_contributions);
            vh.iv_divide_line = convertView.findViewById(R.id.iv_divide_line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TeamProtectMemberBean bean = arrayList.get(position);
        vh.tv_team_protect_anchor_name.setText(bean.getNickName());
        vh.tv_team_protect_anchor_room_id.setText(bean.getRoomId()+"");

        // A new listener is created on every bind, so each response is delivered to the ImageView
        // of this row.
        vh.iv_team_protect_anchor_head.setImageDrawable(null);
        ImageLoader.getInstance(mContext).displayImage(bean.getAvatar(), vh.iv_team_protect_anchor_head, new ImageLoadingListener(vh.iv_team_protect_anchor_head));

        vh.iv_team_protect_grade.setImageDrawable(null);
        ImageLoader.getInstance(mContext).displayImage(bean.getGrade(), vh.iv_team_protect_grade, new ImageLoadingListener(vh.iv_team_protect_grade));
        // A contribution count of 0 hides the whole contribution block, and any other value such
        // as 250 shows it with the text "250"; both branches set visibility because the row may be
        // recycled.
        if (bean.getContributions() == 0) {
            vh.rl_team_protect_rank_contributions.setVisibility(View.GONE);
        } else {
            vh.rl_team_protect_rank_contributions.setVisibility(View.VISIBLE);
            vh.tv_team_protect_rank_contributions.setText(bean.getContributions() + "");
        }
        // Only a live status of exactly 1 gets the live icon, and every other value falls back to
        // the rest icon.
        if (bean.getLiveStatus() == 1) {
            vh.iv_team_protect_anchor_live.setBackgroundResource(R.drawable.icon_team_protect_live);
        }else{
            vh.iv_team_protect_anchor_live.setBackgroundResource(R.drawable.icon_team_protect_rest);
        }
        // Only the last row hides its divider; for example, with 5 members, position 4 hides it
        // and positions 0 to 3 show it.
        if(position == arrayList.size()-1){
            vh.iv_divide_line.setVisibility(View.GONE);
        }else{
            vh.iv_divide_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    public void notifyDataSetChanged(ArrayList<TeamProtectMemberBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_team_protect_anchor_head;
        ImageView iv_team_protect_anchor_live;
        ImageView iv_team_protect_grade;
        TextView tv_team_protect_anchor_name;
        TextView tv_team_protect_rank_contributions;
        TextView tv_team_protect_anchor_room_id;
        RelativeLayout rl_team_protect_rank_contributions;
        ImageView iv_divide_line;
    }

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
            // Each delivered bitmap passes through Utils.roundAndScale before it is shown.
            iv.setImageBitmap(Utils.roundAndScale(container.getBitmap(), 0));
        }
    }

}
