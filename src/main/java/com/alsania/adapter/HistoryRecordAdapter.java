/*
 * Renders a list of HistoryRecordBean, each shown as a date header above a nested vertical list of
 * RecommendAnchorInfo rooms drawn by RecordAdapter. Every bind builds a fresh layout manager and
 * inner adapter for the row. Tapping a room starts its pull through AudioShowActivityUtil, passing
 * the room id and big avatar.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.domain.HistoryRecordBean;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.ui.show.AudioShowActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordAdapter extends BaseQuickAdapter<HistoryRecordBean, BaseViewHolder> {

    private Context mContext;


    public HistoryRecordAdapter(int id_adapter, List<HistoryRecordBean> mList, Context context) {
        super(id_adapter, mList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryRecordBean item) {

        TextView mHistoryDate = holder.getView(R.id.tv_history_date);
        RecyclerView mRecyclerView = holder.getView(R.id.history_record_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Copies the rooms into a new list, so the click handler and the inner adapter index a
        // snapshot. getRooms must not return null, or addAll throws.
        final List<RecommendAnchorInfo> rooms = new ArrayList<>();
        rooms.addAll(item.getRooms());

        RecordAdapter mAdapter = new RecordAdapter(R.layout.layout_search_item, rooms, mContext);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioShowActivityUtil.startPull(mContext, rooms.get(position).getRoomid(), rooms.get(position).getBig_avatar());
            }
        });
        // Tells the inner adapter this row's index in the outer data.
        mAdapter.setParentPosition(getItemPosition(item));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mHistoryDate.setText(item.getDate());

    }
}
