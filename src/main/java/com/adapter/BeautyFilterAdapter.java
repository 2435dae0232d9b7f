/*
 * RecyclerView adapter for Filter entries that tracks one selected filter. Rows show the filter's
 * icon pair and description() and are coloured by whether they match selectedPosition.
 * selectDefaultPos restores the selection from the filter name saved in MediaSPUtil. Clicks update
 * the selection, call the BeautyCallBack and redraw. getSelectedData and refreshSelectedProgress
 * read or change the Filter at the current selection. The callback should be set before
 * selectDefaultPos runs, or the restored choice is not reported.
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

import com.media.beauty.BeautyManager;
import com.media.beauty.entity.Filter;
import com.dravanex.R;
import com.utils.MediaSPUtil;

import java.util.List;

public class BeautyFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Filter> data;
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    private BeautyManager.BeautyCallBack callBack;

    public BeautyFilterAdapter(Context context, List<Filter> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Returns null only when selectedPosition is -1; otherwise the index must be inside data.
     */
    public Filter getSelectedData(){
        if (selectedPosition == -1) return null;
        return data.get(selectedPosition);
    }

    /**
     * Each Filter's filterName() is compared with the stored name. Every match moves the
     * selection, fires the callback and redraws, so with two matches the later one wins and the
     * callback runs twice. With no match, or an empty or null list, the selection stays where it
     * was.
     */
    public void selectDefaultPos(){
        String filterName = MediaSPUtil.getFilterName();
        if (data!=null && data.size()>0){
            for (int i=0; i<data.size(); i++){
                if(data.get(i).filterName().equals(filterName)){
                    selectedPosition = i;
                    if(callBack != null) callBack.onItemSelected(i);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void refreshData(List<Filter> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Filter> getData(){
        return data;
    }

    public void setData(List<Filter> data) {
        this.data = data;
    }

    /**
     * Writes progress into the Filter object at the current selection, so the value stays with
     * that filter when the selection later moves.
     */
    public void refreshSelectedProgress(float progress){
        data.get(selectedPosition).setProgress(progress);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_beauty_filter_layout, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if(context==null) return;
        Resources resources = context.getResources();
        if (position == selectedPosition) {
            ((ImageView) holder.itemView.findViewById(R.id.iv_pic)).setImageResource(data.get(position).getSelectedId());
            ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setTextColor(resources.getColor(R.color.beauty_sub_type_text_selected));
        }
        else {
            ((ImageView) holder.itemView.findViewById(R.id.iv_pic)).setImageResource(data.get(position).getUnSelectedId());
            ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setTextColor(resources.getColor(R.color.beauty_sub_type_text_unselected));
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setText(data.get(position).description());
        holder.itemView.setOnClickListener(new MyClickListener(position));
    }

    @Override
    public int getItemCount() {
        // data is read without a null check here, so a list must be set before the RecyclerView
        // asks for a count.
        return data.size();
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
            // The selection is stored before the callback, so getSelectedData inside
            // onItemSelected already returns the clicked filter.
            selectedPosition = position;
            if(callBack != null) callBack.onItemSelected(position);
            notifyDataSetChanged();
        }
    }
}
