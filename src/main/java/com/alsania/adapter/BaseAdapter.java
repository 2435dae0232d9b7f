/*
 * Base of the RecyclerView adapters over a list: a subclass names the row layout, makes the view
 * holder and binds one item; a tap on a row goes to the item click listener with the item and
 * its position.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mList;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Object data, int position);
    }

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Fills the adapter's list (the caller's own) with these items. */
    public void refresh(List<T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    protected abstract int onBindLayout();

    protected abstract VH onCreateHolder(View view);

    protected abstract void onBindData(VH holder, T item, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(LayoutInflater.from(mContext).inflate(onBindLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final T item = mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) mItemClickListener.onItemClick(item, position);
            }
        });
        onBindData(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
