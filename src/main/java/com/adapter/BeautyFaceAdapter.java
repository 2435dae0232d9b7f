/*
 * RecyclerView adapter that lists BeautyItem entries and marks one of them as selected. Each row
 * gets its icon, text colour and name from the item at its position. Which icon and colour a row
 * shows depends on whether the position equals selectedPosition. A row click stores its position,
 * notifies the BeautyCallBack and redraws every row. refreshData and setSelectedPosition also
 * redraw; setData only swaps the list.
 */
package com.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.domain.BeautyItem;
import com.media.beauty.BeautyManager;
import com.dravanex.R;

import java.util.List;

public class BeautyFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BeautyItem> data;
    /**
     * Starts at 0, so the first item shows as selected before any click.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    private BeautyManager.BeautyCallBack callBack;

    public BeautyFaceAdapter(Context context, List<BeautyItem> data) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Unlike setData, this notifies the list, so the new items are drawn at once.
     */
    public void refreshData(List<BeautyItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<BeautyItem> getData() {
        return data;
    }

    /**
     * Replaces the list without notifying, so rows keep their old content until something else
     * triggers a redraw.
     */
    public void setData(List<BeautyItem> data) {
        this.data = data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_beauty_layout, parent, false);
        // An anonymous holder is enough because every bind looks up its views again with
        // findViewById.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if(context==null) return;
        Resources resources = context.getResources();
        // Selected rows use getSelectedId and the selected colour; all other rows use the
        // unselected pair.
        if (position == selectedPosition) {
            ((ImageView) holder.itemView.findViewById(R.id.iv_pic)).setImageResource(data.get(position).getSelectedId());
            ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setTextColor(resources.getColor(R.color.beauty_sub_type_text_selected));
        }
        else {
            ((ImageView) holder.itemView.findViewById(R.id.iv_pic)).setImageResource(data.get(position).getUnSelectedId());
            ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setTextColor(resources.getColor(R.color.beauty_sub_type_text_unselected));
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setText(data.get(position).getBeautyName());
        // A new listener captures this bind's position; rows are rebound on every
        // notifyDataSetChanged, so the captured value stays current.
        holder.itemView.setOnClickListener(new MyClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return data != null ? data.size() : 0;
    }

    public void setCallBack(BeautyManager.BeautyCallBack callBack) {
        this.callBack = callBack;
    }

    private class MyClickListener implements View.OnClickListener {

        private int position;

        MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The selection is set before the callback runs, so getSelectedPosition already
            // returns the new value inside onItemSelected.
            selectedPosition = position;
            if(callBack != null) callBack.onItemSelected(position);
            notifyDataSetChanged();
        }
    }
}
