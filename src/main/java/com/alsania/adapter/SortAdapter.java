/*
 * Shows a list of CountryAreaInfo entries alphabetically, with a letter header above the first
 * entry of each group. It implements SectionIndexer by using the character code of an entry's
 * first sort letter as its section number. getView asks getSectionForPosition for the row's
 * section, then asks getPositionForSection for that section's first row, and shows the header only
 * when the two match.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.CountryAreaInfo;

import java.util.List;

public class SortAdapter extends android.widget.BaseAdapter implements SectionIndexer {
	private List<CountryAreaInfo> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<CountryAreaInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CountryAreaInfo mContent = list.get(position);
        ViewHolder viewHolder = null;
        // Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
        // reuse it, and every visibility below is set again each time.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_home_list_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.alpha);
            viewHolder.fg0= (TextView) convertView.findViewById(R .id.fg0);
            viewHolder.fg1= (TextView) convertView.findViewById(R .id.fg1);
            viewHolder.fg2= (TextView) convertView.findViewById(R .id.fg2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 根据Char Sequence的ASCII值获取此处的section
        int section = getSectionForPosition(position);

        // Example: with sort letters A, A, B, row 1 has section 65, whose first row is 0, so its
        // header is hidden. Row 2 has section 66, whose first row is 2, so the header is shown
        // with B.
        if (position == getPositionForSection(section)) {

            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.fg0.setVisibility(View.VISIBLE);
            viewHolder.fg1.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {

            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.fg0.setVisibility(View.GONE);
            viewHolder.fg1.setVisibility(View.GONE);
        }
        // fg2 is hidden at this fixed set of list positions and shown everywhere else, whatever
        // the row's data.
        if(position==18||position==39||position==40||position==45||position==47||position==52||
                position==61||position==67||position==76||position==83||position==94||position==114||
                position==122||position==123||position==126||position==146||position==155||position==162||
                position==170||position==182){
            viewHolder.fg2.setVisibility(View.GONE);
        }else {
            viewHolder.fg2.setVisibility(View.VISIBLE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getAreaName());

        return convertView;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView fg0,fg1,fg2;
    }

	
	
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first sort letter's char code, so 'B' becomes 66. An empty sort-letter
		// string makes charAt(0) throw, so every entry needs at least one letter.
		return list.get(position).getSortLetters().charAt(0);
	}
	
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans linearly from the top, so each getView call can walk the list up to the section's
		// first row; -1 means no entry starts with that character.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
