/*
 * Shows gift packs in a list, each row giving icon, name with price, the anchor-value and diamond
 * gains, and the count. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ShowGiftPack;

import java.util.ArrayList;

/**
 * @ClassName: GiftPackAdapter 
 * @Description: TODO(空投礼物的adapter) 
 */
public class GiftPackAdapter extends BaseAdapter 
{
	public GiftPackAdapter(Context context,ArrayList<ShowGiftPack> data)
	{
		// The list is held by reference, so changes made to it by the caller show up on the next
		// refresh.
		this.giftPacks=data;
		this.inflater=LayoutInflater.from(context);
		this.loader=ImageLoader.getInstance(context);
	}
	private ArrayList<ShowGiftPack> giftPacks;
	private LayoutInflater inflater;
	private ImageLoader loader;
	@Override
	public int getCount() 
	{
		return giftPacks.size();
	}

	@Override
	public ShowGiftPack getItem(int position) 
	{
		return giftPacks.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView==null){
			  ViewHolder holder= new ViewHolder();
			  convertView=inflater.inflate(R.layout.gift_item,null,false);
			  holder.iv=(ImageView)convertView.findViewById(R.id.iv_icon);
			  holder.tv_beauty=(TextView)convertView.findViewById(R.id.tv_beauty);
			  holder.tv_gold=(TextView)convertView.findViewById(R.id.tv_gold);
			  holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
			  holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			  convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so freshly inflated and recycled
		// rows are filled the same way.
		ViewHolder holder=(ViewHolder)convertView.getTag();
		ShowGiftPack pack=getItem(position);
		loader.displayImage(pack.pic_url, holder.iv);
		// Labels are built by concatenation: name "Rose" with price 10 gives "Rose|价格:10", and num
		// 3 below gives "3个".
		holder.tv_title.setText(pack.name+"|价格:"+pack.price);
		holder.tv_beauty.setText("主播值 +"+pack.add_value);
		holder.tv_gold.setText("秀    钻 +"+pack.gift_diamond);
		holder.tv_num.setText(pack.num+"个");
		return convertView;
	}

	private class ViewHolder{
		public ImageView iv;
		public TextView tv_title;
		public TextView tv_beauty;
		public TextView tv_gold;
		public TextView tv_num;
	}
}
