/*
 * Caches the views of one followed-user row, including an SVGA animation view and a more button,
 * so binding code reaches them by field instead of searching the view tree. The holder keeps no
 * data of its own; the adapter that creates it decides what each view shows.
 */
package com.alsania.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;

public class HomeFollowViewHolder extends RecyclerView.ViewHolder {
  public RelativeLayout rl_search_item_layout;
  public ImageView iv_search_avatar;
  public TextView tv_search_nickname;
  public ImageView iv_gender;
  public ImageView iv_search_level;
  public TextView tv_search_followed;
  public TextView tv_search_intro;
  public SVGAImageView svga_living;
  public ImageView iv_more;

  /**
   * Lookups run once per holder, not once per bind, because RecyclerView reuses the holder for
   * many positions.
   */
  public HomeFollowViewHolder(View itemView) {
    super(itemView);
    rl_search_item_layout = itemView.findViewById(R.id.rl_search_item_layout);
    iv_search_avatar = itemView.findViewById(R.id.iv_search_avatar);
    tv_search_nickname = itemView.findViewById(R.id.tv_search_nickname);
    iv_gender = itemView.findViewById(R.id.iv_gender);
    iv_search_level = itemView.findViewById(R.id.iv_search_level);
    tv_search_followed = itemView.findViewById(R.id.tv_search_followed);
    tv_search_intro = itemView.findViewById(R.id.tv_search_intro);
    svga_living = itemView.findViewById(R.id.svga_living);
    iv_more = itemView.findViewById(R.id.iv_more);
  }
}
