/*
 * Adapts a list of room members into the audience avatar row of AudioShowActivity. Each row loads
 * a circular avatar and stores the member uid on it, so a click opens the activity's user dialog.
 * While the room's live status is 1, a mask over the avatar is chosen from the guardian level and
 * the list position. A wealth tag image is shown when tagUrl is set. setData swaps in a new list
 * and refreshes the views.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;

public class AudienceListAdapter extends BaseAdapter {
	private static final String WAND_IMG_RESOURCE_KEY_SUFFIX = "room.member.wand.";
    private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
    private AudioShowActivity maActivity;
    private ArrayList<RoomMemberInfo> mDataList;
    private ImageLoader mImageLoader;
    /**
     * Each array holds three images indexed by list position 0 to 2, giving the first three rows
     * their own mask; rows from 3 on use the single normal image of each level.
     */
    private int[] normalMask=new int[]{R.drawable.icon_mask_normal_1,R.drawable.icon_mask_normal_2,R.drawable.icon_mask_normal_3};
    private int[] knightMask=new int[]{R.drawable.icon_mask_knight_1,R.drawable.icon_mask_knight_2,R.drawable.icon_mask_knight_3};
    private int[] silverMask=new int[]{R.drawable.icon_mask_silver_1,R.drawable.icon_mask_silver_2,R.drawable.icon_mask_silver_3};
    private int[] goldMask=new int[]{R.drawable.icon_mask_gold_1,R.drawable.icon_mask_gold_2,R.drawable.icon_mask_gold_3};
    private int[] diamondMask=new int[]{R.drawable.icon_mask_diamond_1,R.drawable.icon_mask_diamond_2,R.drawable.icon_mask_diamond_3};

    public AudienceListAdapter(AudioShowActivity maActivity) {
        this.maActivity = maActivity;
        mInflater = (LayoutInflater) this.maActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = ImageLoader.getInstance(this.maActivity);
    }
    public void setData(ArrayList<RoomMemberInfo> mDataList){
        this.mDataList=mDataList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getView assume a list has been set.
        return mDataList!=null?mDataList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // New rows are inflated with a null parent, so the layout root's own layout params are
        // ignored; the holder is kept in the view tag for reuse.
        if(convertView==null){
            holder=new ViewHolder();
            view = mInflater.inflate(R.layout.live_audience_list_item, null);
            holder.iv_avatar= (ImageView) view.findViewById(R.id.iv_audience_item_avatar);
            //观众头像挂件
            holder.iv_avatar_mask=(ImageView) view.findViewById(R.id.iv_audience_item_avatar_guardian);
            //观众头像下坠财图
            holder.iv_avatar_tag = (ImageView) view.findViewById(R.id.iv_audience_item_tag);
            holder.rl_xiang_lian = (RelativeLayout)view.findViewById(R.id.rl_xiang_lian);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final RoomMemberInfo roomMemberInfo = mDataList.get(position);
        // The click handler casts the tag back to int, so uid must be boxed as an Integer.
        holder.iv_avatar.setTag(roomMemberInfo.uid);
        // Set again on each bind, so a reused view reports the uid of its current member.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("TopRoomMember")
                        .setPage("RoomHome")
                        .setAction("UserProfile")
                        .setType(EventType.Click)
                        .build());
                int tag = (int)v.getTag();
                maActivity.showUserDialog(tag);
            }
        });
        ImageLoadManager.loadImageCircle(roomMemberInfo.headUrl, holder.iv_avatar);
        // When the room is not live, or its info is not loaded, every mask is hidden.
        if(maActivity.mRoomInfo!=null&&maActivity.mRoomInfo.getLive_status()==1){
            // Guardian levels 1 to 4 select knight, silver, gold and diamond; for example, level 3
            // at position 1 uses goldMask[1].
            if(roomMemberInfo.guardian>0){
                holder.iv_avatar_mask.setVisibility(View.VISIBLE);
                if(position<3){
                    if(roomMemberInfo.guardian==1)
                        holder.iv_avatar_mask.setImageResource(knightMask[position]);
                    else if(roomMemberInfo.guardian==2){
                        holder.iv_avatar_mask.setImageResource(silverMask[position]);
                    }else if(roomMemberInfo.guardian==3){
                        holder.iv_avatar_mask.setImageResource(goldMask[position]);
                    }else if(roomMemberInfo.guardian==4){
                        holder.iv_avatar_mask.setImageResource(diamondMask[position]);
                    }
                }else{
                    if(roomMemberInfo.guardian==1)
                        holder.iv_avatar_mask.setImageResource(R.drawable.icon_mask_knight_normal);
                    else if(roomMemberInfo.guardian==2){
                        holder.iv_avatar_mask.setImageResource(R.drawable.icon_mask_silver_normal);
                    }else if(roomMemberInfo.guardian==3){
                        holder.iv_avatar_mask.setImageResource(R.drawable.icon_mask_gold_normal);
                    }else if(roomMemberInfo.guardian==4){
                        holder.iv_avatar_mask.setImageResource(R.drawable.icon_mask_diamond_normal);
                    }
                }
            }else{
                // For non-guardians, only the first three rows with a non-empty showValue can show
                // a mask.
                if(position<3){
                    if(roomMemberInfo.showValue!=null&&roomMemberInfo.showValue.length()>0){
                        holder.iv_avatar_mask.setVisibility(View.VISIBLE);
                        boolean wearWand=false;
                        // Every character is read as one digit; any non-digit throws
                        // NumberFormatException. The result is true only if every character is
                        // '0', or the last is '1' and all before it are '0'. For example, "0001"
                        // gives true, while "0100" and "3" give false.
                        for(int i=0;i<roomMemberInfo.showValue.length();i++){
                            char wandLevel= roomMemberInfo.showValue.charAt(i);
                            wearWand=String.valueOf(wandLevel).equals("0")?true:false;
                            if(!wearWand){
                                int level=Integer.parseInt(String.valueOf(wandLevel));
                                if(level>1){
                                    wearWand=false;
                                    break;
                                }else{
                                    if(i==roomMemberInfo.showValue.length()-1){
                                        wearWand=true;
                                    }else{
                                        wearWand=false;
                                        break;
                                    }
                                }
                            }
                        }
                        // False shows the ranked normal mask; true hides it, for example for
                        // showValue "01".
                        if (!wearWand) {
                            holder.iv_avatar_mask.setImageResource(normalMask[position]);
                        } else {
                            holder.iv_avatar_mask.setVisibility(View.GONE);
                        }
                    }else{
                        holder.iv_avatar_mask.setVisibility(View.GONE);
                    }
                }else{
                    holder.iv_avatar_mask.setVisibility(View.GONE);
                }
            }
        }else{
            holder.iv_avatar_mask.setVisibility(View.GONE);
        }
        holder.iv_avatar_mask.setTag(roomMemberInfo.uid);
        // Every branch sets visibility explicitly, so a reused row never keeps the tag image of an
        // earlier member.
        if(!TextUtils.isEmpty(roomMemberInfo.tagUrl)){
            mImageLoader.displayImage(Utils.getWealthUrl(roomMemberInfo.tagUrl),holder.iv_avatar_tag);
            holder.iv_avatar_tag.setVisibility(View.VISIBLE);
        }else{
            holder.iv_avatar_tag.setVisibility(View.GONE);
        }

        return view;
    }
    /**
     * Caches the row's views so a reused view skips the findViewById lookups.
     */
    class ViewHolder{
        ImageView iv_avatar,iv_avatar_mask,iv_avatar_tag;
        RelativeLayout rl_xiang_lian;
    }
}
