/*
 * Shows a ranked list of PK entries as rows with avatar, level icon, nickname, a score line and an
 * animated live badge, and opens a profile screen when a row is tapped. The constructor copies the
 * caller's list into the adapter's own thread-safe list and loads a bold font once. notifyChange
 * swaps the whole contents and redraws. getView reuses row views through a ListHolder stored as
 * the view tag, so every bind must reset each widget it changes. A row tap must pass a login check
 * and a privacy check before it logs a click event with the category values and starts
 * CardActivity.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.PKListBean;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.SharePrenceUtil;
import com.renmezo.ImageLoadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PKListAdapter extends android.widget.BaseAdapter {

    /**
     * Holds the adapter's own copy of the entries. The constructor and notifyChange both clear it
     * and refill it, so later edits to the caller's list are not seen until notifyChange is called
     * again.
     */
    private CopyOnWriteArrayList<PKListBean> pkList = new CopyOnWriteArrayList<>();
    LayoutInflater mLayoutInflater;
    private Activity context;
    private int id;
    /**
     * category and subcategory are used only as parameters of the click event sent from getView.
     */
    private int category = 0;
    private int subcategory = 0;
    ImageLoader imageLoader;
    private Typeface boldTf;
    private AssetManager mgr;

    public PKListAdapter(Activity context, List<PKListBean> pkList, int category, int subcategory) {
        super();
        this.context = context;
        this.category = category;
        this.subcategory = subcategory;
        this.pkList.clear();
        this.pkList.addAll(pkList);
        this.imageLoader = ImageLoader.getInstance(context);
        this.mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.id = SharePrenceUtil.getLonginInfo(context).getUserId();
        mgr = context.getAssets();//得到AssetManager
        // The font is loaded once here and shared by every row, rather than being created from the
        // asset on each bind.
        boldTf = Typeface.createFromAsset(mgr, "fonts/OSWALDBOLD.TTF");
    }

    /**
     * Replaces all rows with the given list and asks the list view to redraw. An empty list leaves
     * the adapter with zero rows.
     */
    public void notifyChange(List<PKListBean> rankingListBeans) {
        this.pkList.clear();
        this.pkList.addAll(rankingListBeans);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return pkList.size();
    }

    @Override
    public Object getItem(int position) {
        return pkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they change when the list is replaced and are not tied to
        // an entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListHolder listHolder = null;
        // Only a fresh inflate looks up the child views; a recycled row gets the same holder back
        // from its tag.
        if (convertView == null) {
            listHolder = new ListHolder();
            convertView = this.mLayoutInflater.inflate(R.layout.anchorrankadapter_layout, parent, false);
            listHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_img);
            listHolder.tv_rank_num = (TextView) convertView.findViewById(R.id.iv_anchor_rank_ranking_num);
            listHolder.tv_nickname = (TextView) convertView.findViewById(R.id.iv_anchor_rank_name);
            listHolder.iv_lev = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_lev);
            listHolder.svga_anchor_livestatus = (SVGAImageView) convertView.findViewById(R.id.svga_anchor_livestatus);
            listHolder.tv_room = (TextView) convertView.findViewById(R.id.iv_anchor_room_info);
            convertView.setTag(listHolder);
        } else {
            listHolder = (ListHolder) convertView.getTag();
        }
        final PKListBean bean = pkList.get(position);
        listHolder.tv_rank_num.setTypeface(boldTf);
        listHolder.tv_rank_num.setTextColor(Color.parseColor("#c1c1c1"));
        // The rank text is the position plus 4, so the first row reads 4 and the row at position 9
        // reads 13.
        listHolder.tv_rank_num.setText((position + 4 + ""));

        ImageLoadManager.loadImageCircle(context,bean.avatar, listHolder.iv_avatar);
        imageLoader.displayImage(bean.gradeIcon, listHolder.iv_lev);
        listHolder.tv_nickname.setText(bean.nickname);
        listHolder.tv_room.setVisibility(View.VISIBLE);
        listHolder.tv_room.setText("战力值:" + bean.rankValue);
        // A live status of 1 starts the animated badge. Any other value hides the badge and stops
        // it, so a recycled row that last showed a live entry does not keep playing.
        if (bean.liveStatus == 1) {
            listHolder.svga_anchor_livestatus.setVisibility(View.VISIBLE);
            ImageLoadManager.loadSVGAAssetImage(context,"living.svga",  listHolder.svga_anchor_livestatus);
        } else {
            listHolder.svga_anchor_livestatus.setVisibility(View.GONE);
            ImageLoadManager.stopSVGAImage( listHolder.svga_anchor_livestatus);
        }
        // A new listener is set on each bind to capture the entry at this position, replacing the
        // one left by the view's previous row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this call returns true, the tap ends here and nothing is logged or opened.
                if (LoginListDialogActivity.startActivity(context)) {
                    return;
                }
                // Without privacy consent, only the dialog is shown and the tap does not go on to
                // the profile.
                if (!PrivacyUtils.getPrivacyStatus()) {
                    PrivacyUtils.showPrivacyDialog(context,new PrivacyUtils.PrivacyDialogActionCallBack() {
                        @Override
                        public void userAction(boolean isSure) {
                        }
                    });
                    return;
                }
                Tracker.getInstance()
                        .send(EventBuilder.create().setCategory("Ranking")
                                .setPage("RankingList").setAction("Room")
                                .setType(EventType.Click).addParam("rankTypeId", category)
                                .addParam("subtype", subcategory)
                                .addParam("roomId", bean.roomid).build());
                Intent intent = new Intent();
                intent.setClass(context, CardActivity.class);
                Bundle b = new Bundle();
                // CardActivity receives the entry's uid under the key "id"; the roomid goes only
                // to the tracked event.
                b.putInt("id", bean.uid);
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ListHolder {
        ImageView iv_avatar;
        TextView tv_rank_num;
        TextView tv_nickname;
        ImageView iv_lev;
        SVGAImageView svga_anchor_livestatus;
        TextView tv_room;
    }
}
