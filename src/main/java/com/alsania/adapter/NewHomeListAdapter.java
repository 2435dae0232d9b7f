/*
 * Lays out a ranked list of BoardPerson entries as list rows. The first row holds one large cell,
 * the second row two half-width cells, and every later row three square cells. The constructor
 * measures the screen once and builds the LayoutParams that each row kind reuses. It then starts a
 * background thread that downloads the VIP badge bitmaps into bs and refreshes the list on the UI
 * thread when done. getCount turns the entry count into a row count, getView maps each row back to
 * list indices and fills up to three cells from a recycled GridHolder, and tapping a filled cell
 * opens CardActivity for that person.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.BoardPerson;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.CardActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 首页列表适配器
 */
public class NewHomeListAdapter extends android.widget.BaseAdapter {
    private Activity mContext;
    /**
     * Entries in rank order. Index 0 is the large top cell, indices 1 and 2 fill the second row,
     * and each row n from 2 on shows indices 3n-3 to 3n-1.
     */
    private List<BoardPerson> mBoardArray;
    private LayoutInflater mInflater;
    /**
     * Size presets built once in the constructor: params1 for the top cell, params2 and params3
     * for the left and right half cells, params4 for the first cell of a three-cell row and
     * params5 for its second and third cells.
     */
    LinearLayout.LayoutParams params1;
    LinearLayout.LayoutParams params2;
    LinearLayout.LayoutParams params3;
    LinearLayout.LayoutParams params4;
    LinearLayout.LayoutParams params5;
    LinearLayout.LayoutParams params6;
    ImageLoader imageLoader;
    public String arrow_url;
    /**
     * getView draws this into every rank_state view on each bind, so while it is null those views
     * are cleared.
     */
    public Bitmap arrow_bitmap;
    /**
     * VIP badge per level, indexed directly by BoardPerson.getVip(), so a vip value must lie
     * between 0 and 3. Slot 0 is set to null, so level 0 shows no badge, and slots 1 to 3 stay
     * null until initVipPic's thread has loaded them.
     */
    public Bitmap[] bs = new Bitmap[4];
    Handler mhandler = new Handler();
    FoxMessageDao dao;

    public NewHomeListAdapter(Activity context, List<BoardPerson> roomlist) {
        mContext = context;
        mBoardArray = roomlist;
        imageLoader = ImageLoader.getInstance(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.album_margin);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height;
        // The top cell spans the full screen width, with its height scaled from that width by this
        // fixed factor.
        height = (int) (width * 0.6624203821656051);
        params1 = new LinearLayout.LayoutParams(width, height);
        params1.topMargin = margin;
        // Two half cells share the width minus one margin between them. For example, width 1080
        // and margin 10 give halfWidth 535 and height (int)(535 * 0.77) = 411.
        int halfWidth = (width - margin) / 2;
        height = (int) (halfWidth * 0.77);
        params2 = new LinearLayout.LayoutParams(halfWidth, height);
        params2.topMargin = margin;
        params3 = new LinearLayout.LayoutParams(halfWidth, height);
        params3.topMargin = margin;
        // Only the right half cell gets a left margin, and that margin forms the gap between the
        // pair.
        params3.leftMargin = margin;
        // Three square cells share the width minus two gaps. With width 1080 and margin 10,
        // thirdWidth is (1080 - 20) / 3 = 353, and the height equals it.
        int thirdWidth = (width - margin * 2) / 3;
        height = thirdWidth;
        params4 = new LinearLayout.LayoutParams(thirdWidth, height);
        params4.topMargin = margin;
        params5 = new LinearLayout.LayoutParams(thirdWidth, height);
        params5.topMargin = margin;
        params5.leftMargin = margin;
        dao = FoxMessageDao.getInstance();
        initVipPic();
    }


    /**
     * Downloads the badges for levels 1, 2 and 3 one after another off the UI thread, using URLs
     * from dao.getVipInfo. It then posts notifyDataSetChanged so that visible rows pick up the
     * bitmaps. Any failure is caught and printed, the later slots stay null, and no refresh is
     * posted.
     */
    private void initVipPic() {
        new Thread() {
            @Override
            public void run() {
                try {
                    bs[0] = null;
                    InputStream inputStream = new URL(dao.getVipInfo(1, 0)).openStream();
                    bs[1] = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    inputStream = new URL(dao.getVipInfo(2, 0)).openStream();
                    bs[2] = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    inputStream = new URL(dao.getVipInfo(3, 0)).openStream();
                    bs[3] = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // Adapter change notifications must run on the UI thread, so the refresh is
                    // posted back through the Activity.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Returns rows, not entries. For two or more entries, (listsize + 5) / 3 counts the one-cell
     * and two-cell rows plus enough three-cell rows for the rest. So 2 entries give 2 rows, 4 give
     * 3 rows, 6 give 3 rows and 7 give 4 rows.
     */
    @Override
    public int getCount() {
        if (mBoardArray == null || mBoardArray.size() <= 0) {
            return 0;
        } else {
            int listsize = mBoardArray.size();
            int count;
            if (listsize == 1) {
                count = 1;
            } else {
                // 第0行1个, 第1行2个, 之后每行3个
                count = (listsize + 5) / 3;
            }
            return count;
        }
    }

    /**
     * Returns the row position itself rather than an entry, so callers get no BoardPerson from
     * this method.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must trigger the
     * redraw.
     */
    public void notitifyDatas(List<BoardPerson> roomlist) {
        mBoardArray = roomlist;
    }

    /**
     * Reuses the GridHolder stored in convertView's tag when one is given; otherwise it inflates
     * home_grid_item and caches the views of its three cells. Each call then sets the size,
     * visibility, data and click target of the cells that its row kind uses.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        BoardPerson boardperson;
        if (convertView == null) {
            holder = new GridHolder();
            convertView = mInflater.inflate(R.layout.home_grid_item, null);
            holder.child_layout1 = (FrameLayout) convertView
                    .findViewById(R.id.rl_home_gvitem_rank_avator1);
            holder.avator1 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_rank_avator1);
            holder.rank_state1 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_rank_state1);
            holder.vip_state1 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_vip_state1);
            holder.rank_number1 = (TextView) convertView
                    .findViewById(R.id.tv_home_gvitem_rank_number1);
            holder.child_layout2 = (FrameLayout) convertView
                    .findViewById(R.id.rl_home_gvitem_rank_avator2);
            holder.avator2 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_rank_avator2);
            holder.rank_state2 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_rank_state2);
            holder.vip_state2 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_vip_state2);
            holder.rank_number2 = (TextView) convertView
                    .findViewById(R.id.tv_home_gvitem_rank_number2);
            holder.child_layout3 = (FrameLayout) convertView
                    .findViewById(R.id.rl_home_gvitem_rank_avator3);
            holder.avator3 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_rank_avator3);
            holder.rank_state3 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_rank_state3);
            holder.rank_number3 = (TextView) convertView
                    .findViewById(R.id.tv_home_gvitem_rank_number3);
            holder.vip_state3 = (ImageView) convertView
                    .findViewById(R.id.iv_home_gvitem_vip_state3);

            // A thin dark shadow under every rank number. It is set once at inflation because it
            // does not depend on which row is shown.
            holder.rank_number1.setShadowLayer(1f, 0, 0.8f, 0xff000000);
            holder.rank_number2.setShadowLayer(1f, 0, 0.8f, 0xff000000);
            holder.rank_number3.setShadowLayer(1f, 0, 0.8f, 0xff000000);

            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        holder.rank_state1.setImageBitmap(arrow_bitmap);
        holder.rank_state2.setImageBitmap(arrow_bitmap);
        holder.rank_state3.setImageBitmap(arrow_bitmap);

        int listsize = mBoardArray.size();
        int actualPosition = position;
        // Row 0 shows entry 0 in the first cell, stretched to the full-width params1.
        if (actualPosition == 0) {
            holder.child_layout1.setLayoutParams(params1);
            holder.child_layout1.setVisibility(View.VISIBLE);
            boardperson = mBoardArray.get(0);
            imageLoader.displayImage(boardperson.getAvatar(), holder.avator1);
            // The badge is looked up by vip level. Level 0, or a level whose download has not
            // finished, yields null and clears the badge.
            holder.vip_state1.setImageBitmap(bs[boardperson.getVip()]);
            holder.rank_number1.setText(boardperson.getCalculateValue());
            holder.child_layout1.setVisibility(View.VISIBLE);
            holder.child_layout1.setOnClickListener(new ClickListener(boardperson
                    .getUid(), boardperson.getVip()));
        } else if (actualPosition == 1) {
            // Row 1: position is 1 here, so this check covers index 1 and the next check covers
            // index 2.
            if (position < listsize) {
                holder.child_layout1.setLayoutParams(params2);
                holder.child_layout1.setVisibility(View.VISIBLE);
                boardperson = mBoardArray.get(1);
                imageLoader.displayImage(
                        boardperson.getAvatar(),
                        holder.avator1);
                holder.vip_state1
                        .setImageBitmap(bs[boardperson.getVip()]);
                holder.rank_number1.setText(boardperson.getCalculateValue());
                holder.child_layout1.setVisibility(View.VISIBLE);
                holder.child_layout1.setOnClickListener(new ClickListener(
                        boardperson.getUid(), boardperson.getVip()));
            } else {
                holder.child_layout1.setVisibility(View.GONE);

            }
            // Entry 2 goes in the second cell, using params3's left margin. With fewer than three
            // entries, both the second and the third cells are hidden.
            if (position + 1 < listsize) {
                holder.child_layout2.setLayoutParams(params3);
                holder.child_layout2.setVisibility(View.VISIBLE);
                boardperson = mBoardArray.get(position + 1);
                imageLoader.displayImage(
                        boardperson.getAvatar(),
                        holder.avator2);
                holder.vip_state2
                        .setImageBitmap(bs[boardperson.getVip()]);
                holder.rank_number2.setText(boardperson.getCalculateValue());
                holder.child_layout2.setVisibility(View.VISIBLE);
                holder.child_layout2.setOnClickListener(new ClickListener(
                        boardperson.getUid(), boardperson.getVip()));
            } else {
                holder.child_layout2.setVisibility(View.GONE);
                holder.child_layout3.setVisibility(View.GONE);
            }
        } else {
            // Rows from 2 on start at index 3 * position - 3, so row 2 covers indices 3 to 5 and
            // row 3 covers 6 to 8. Each cell is filled if its index is within the list and hidden
            // otherwise, so the last row may show only one or two cells.
            int start = position * 3 - 3;
            if (start < listsize) {
                holder.child_layout1.setLayoutParams(params4);
                holder.child_layout1.setVisibility(View.VISIBLE);
                boardperson = mBoardArray.get(start);
                imageLoader.displayImage(
                        boardperson.getAvatar(),
                        holder.avator1);
                holder.vip_state1
                        .setImageBitmap(bs[boardperson.getVip()]);
                holder.rank_number1.setText(boardperson.getCalculateValue());
                holder.child_layout1.setVisibility(View.VISIBLE);
                holder.child_layout1.setOnClickListener(new ClickListener(
                        boardperson.getUid(), boardperson.getVip()));
            } else {
                holder.child_layout1.setVisibility(View.GONE);

            }
            start = start + 1;
            if (start < listsize) {
                holder.child_layout2.setLayoutParams(params5);
                holder.child_layout2.setVisibility(View.VISIBLE);
                boardperson = mBoardArray.get(start);
                imageLoader.displayImage(
                        boardperson.getAvatar(),
                        holder.avator2);
                holder.vip_state2
                        .setImageBitmap(bs[boardperson.getVip()]);
                holder.rank_number2.setText(boardperson.getCalculateValue());
                holder.child_layout2.setVisibility(View.VISIBLE);
                holder.child_layout2.setOnClickListener(new ClickListener(
                        boardperson.getUid(), boardperson.getVip()));
            } else {
                holder.child_layout2.setVisibility(View.GONE);

            }
            start = start + 1;
            if (start < listsize) {
                // The third cell reuses params5, so it gets the same left-margin gap as the second
                // cell.
                holder.child_layout3.setLayoutParams(params5);

                holder.child_layout3.setVisibility(View.VISIBLE);
                boardperson = mBoardArray.get(start);
                imageLoader.displayImage(
                        boardperson.getAvatar(),
                        holder.avator3);
                holder.vip_state3
                        .setImageBitmap(bs[boardperson.getVip()]);
                holder.rank_number3.setText(boardperson.getCalculateValue());
                holder.child_layout3.setVisibility(View.VISIBLE);
                holder.child_layout3.setOnClickListener(new ClickListener(
                        boardperson.getUid(), boardperson.getVip()));
            } else {
                holder.child_layout3.setVisibility(View.GONE);

            }
        }

        return convertView;
    }

    /**
     * Cached views of one row's three cells. Cell n is child_layoutn, together with its avatar,
     * rank arrow, VIP badge and rank number.
     */
    private class GridHolder {
        FrameLayout child_layout1;
        ImageView avator1;
        ImageView rank_state1;
        ImageView vip_state1;
        TextView rank_number1;

        FrameLayout child_layout2;
        ImageView avator2;
        ImageView rank_state2;
        ImageView vip_state2;
        TextView rank_number2;

        FrameLayout child_layout3;
        ImageView avator3;
        ImageView rank_state3;
        ImageView vip_state3;
        TextView rank_number3;
    }

    /**
     * Captures uid and vip at bind time, so a recycled cell opens the entry it was last bound to.
     * onClick passes these values to CardActivity as the "id" and "vip" extras.
     */
    private class ClickListener implements View.OnClickListener {
        private int fuid;
        private int vip;

        public ClickListener(int fuid, int vip) {
            this.fuid = fuid;
            this.vip = vip;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, CardActivity.class);
            intent.putExtra("id", fuid);
            intent.putExtra("vip", vip);
            mContext.startActivity(intent);
        }
    }
}
