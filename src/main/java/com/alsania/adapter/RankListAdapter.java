/*
 * Lists board categories by name, drawing any entry flagged by isText_bg with a highlighted
 * background and white text. dataNotify is a public shortcut to notifyDataSetChanged, used to
 * redraw after those flags change.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.Board;

import java.util.ArrayList;

public class RankListAdapter extends android.widget.BaseAdapter{
	/**
	 * Must be non-null, because every adapter method reads it directly without a check.
	 */
	private ArrayList<Board> boards;//分类数据集合
	private Context context;
	private LayoutInflater inflater;//用于加载视图
	class ViewHolder{
		/**
		 * 分类名字
		 */
		TextView tv_rank;
	}
	
	/**
	 * 构造方法
	 */
	public RankListAdapter(Context context,ArrayList<Board> boards){
		this.context=context;
		this.boards=boards;
		inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return boards.size();
	}

	@Override
	public Object getItem(int position) {
		return boards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			// Inflated with no parent, so the layout attributes on the XML root are ignored.
			convertView=inflater.inflate(R.layout.ranklist_item, null);
			holder.tv_rank=(TextView) convertView.findViewById(R.id.tv_rank);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		boolean isText=boards.get(position).isText_bg();
		// Both branches set the background and the text colour, so a recycled row never keeps the
		// other style.
		if(isText){
			holder.tv_rank.setBackgroundResource(R.drawable.popwindow_select);
			holder.tv_rank.setTextColor(Color.WHITE);
		}else{
			holder.tv_rank.setBackgroundColor(Color.TRANSPARENT);
			holder.tv_rank.setTextColor(Color.parseColor("#6a6464"));
		}
		holder.tv_rank.setText(boards.get(position).getCategory_name());
		return convertView;
	}
	public void dataNotify(){
		this.notifyDataSetChanged();
	}

}
