/*
 * Binds FriendInfo rows of a follow list into HomeFollowViewHolder cells and turns taps into
 * HistoryRecordEvent posts on the default EventBus, so the adapter itself never changes follow,
 * push or pin state. onBindData picks the follow button's label and style from the relation code,
 * shows a live animation, and wires the more button to showMoreMenu. showMoreMenu builds a fresh
 * popup on every call and keeps it in menuPopupWindow so its own item listeners can dismiss it.
 * The pin limit depends on topNum, which only notifyWithTop sets, so that method has to be called
 * whenever the pinned count changes. Only a remark change edits the list directly, through
 * refreshNickname.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.vh.HomeFollowViewHolder;
import com.alsania.domain.FriendInfo;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.utils.MyOnClickListener;
import com.alsania.utils.Utils;
import com.alsania.view.SetRemarkDialog;
import com.renmezo.ImageLoadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFollowAdapter extends BaseAdapter<FriendInfo, HomeFollowViewHolder> {

    /**
     * When false, both the follow button and the more button are hidden; it is read only while
     * binding, so a change through setShowFollow shows up only after the rows are rebound.
     */
    private boolean showFollow;
    /**
     * Pinned count supplied by notifyWithTop; it starts at 0, and the menu refuses a new pin once
     * it reaches 3.
     */
    private int topNum;
    /**
     * Only type 1, together with showFollow, shows the more button and the grey background of
     * pinned rows.
     */
    private int type;
    /**
     * Popup from the latest showMoreMenu call; the menu item listeners dismiss whichever popup
     * this field holds at that moment.
     */
    private PopupWindow menuPopupWindow;

    public HomeFollowAdapter(Context context, List<FriendInfo> list, boolean showFollow, int type) {
        super(context, list);
        this.showFollow = showFollow;
        this.type = type;
    }

    /**
     * One handler is shared by the follow button of every row; the row's item and position reach
     * it as arguments.
     */
    private MyOnClickListener clickListener = new MyOnClickListener() {

        @Override
        public void onItemClick(View view, Object obj, int position) {
            // Position -1 is dropped, so no event is posted for it.
            if (-1 == position) {
                return;
            }
            FriendInfo friendInfo = (FriendInfo) obj;
            // Relations 0 and 1, the two rows with the follow and follow-back labels, map to 1,
            // and every other code maps to 2; for example relation 3 posts 2.
            int relation;
            if (friendInfo.getRelation() == 0 || friendInfo.getRelation() == 1) {
                relation = 1;
            } else {
                relation = 2;
            }
            // The event carries the mapped relation, the uid and the bound position; the
            // subscriber performs the request and any refresh.
            EventBus.getDefault().post(new HistoryRecordEvent(HistoryRecordEvent.Type.FOLLOW, relation, friendInfo.getUid(), position));
        }

        @Override
        public void onItemClick(View view, Object obj, int position, int flag) {

        }
    };

    @Override
    protected int onBindLayout() {
        return R.layout.layout_search_item;
    }

    @Override
    protected HomeFollowViewHolder onCreateHolder(View view) {
        return new HomeFollowViewHolder(view);
    }

    @Override
    protected void onBindData(HomeFollowViewHolder holder, final FriendInfo friendInfo, final int position) {
        ImageLoadManager.loadImageCircle(mContext, friendInfo.getAvatar(), holder.iv_search_avatar);
        holder.tv_search_nickname.setText(friendInfo.getUsername());
        holder.tv_search_intro.setText(friendInfo.getIntro());
        // Gender 1 gets the boy icon; every other value, including unknown ones, gets the girl
        // icon.
        if (friendInfo.getGender() == 1) {
            holder.iv_gender.setImageResource(R.drawable.icon_gender_boy);
        } else {
            holder.iv_gender.setImageResource(R.drawable.icon_gender_girl);
        }
        ImageLoadManager.loadImageNoCrop(mContext, friendInfo.getLevel_url(), holder.iv_search_level);
        // Relations 0 and 1 use the accent colour with the follow and follow-back labels, while 2
        // and any other value use the grey style with the followed and mutual labels; every branch
        // stores the item as a keyed tag and binds the same shared handler.
        if (friendInfo.getRelation() == 0) {
            holder.tv_search_followed.setBackgroundResource(R.drawable.icon_search_followed);
            holder.tv_search_followed.setText("关注");
            holder.tv_search_followed.setTextColor(Color.parseColor("#E686E7"));
            holder.tv_search_followed.setTag(R.id.iv_search_avatar, friendInfo);
            holder.tv_search_followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, friendInfo, position);
                }
            });
        } else if (friendInfo.getRelation() == 1) {
            holder.tv_search_followed.setBackgroundResource(R.drawable.icon_search_followed);
            holder.tv_search_followed.setText("回关");
            holder.tv_search_followed.setTextColor(Color.parseColor("#E686E7"));
            holder.tv_search_followed.setTag(R.id.iv_search_avatar, friendInfo);
            holder.tv_search_followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, friendInfo, position);
                }
            });
        } else if (friendInfo.getRelation() == 2) {
            holder.tv_search_followed.setBackgroundResource(R.drawable.icon_home_followed);
            holder.tv_search_followed.setText("已关注");
            holder.tv_search_followed.setTextColor(Color.parseColor("#acabab"));
            holder.tv_search_followed.setTag(R.id.iv_search_avatar, friendInfo);
            holder.tv_search_followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, friendInfo, position);
                }
            });
        } else {
            holder.tv_search_followed.setBackgroundResource(R.drawable.icon_home_followed);
            holder.tv_search_followed.setText("互粉");
            holder.tv_search_followed.setTextColor(Color.parseColor("#acabab"));
            holder.tv_search_followed.setTag(R.id.iv_search_avatar, friendInfo);
            holder.tv_search_followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, friendInfo, position);
                }
            });
        }
        // This is set after the branches so that every rebind of a recycled holder resets the
        // visibility.
        holder.tv_search_followed.setVisibility(showFollow ? View.VISIBLE : View.GONE);
        // The animation is loaded only when it is not already running, so rebinding a live row
        // does not restart it. It is stopped before hiding, so a recycled holder does not keep
        // animating.
        if (friendInfo.getLiveStatus() == 1) {
            holder.svga_living.setVisibility(View.VISIBLE);
            if (!holder.svga_living.isAnimating()) {
                ImageLoadManager.loadSVGAImage(mContext, "living.svga", holder.svga_living);
            }
        } else {
            if (holder.svga_living.isAnimating()) {
                ImageLoadManager.stopSVGAImage(holder.svga_living);
            }
            holder.svga_living.setVisibility(View.GONE);
        }
        // Rows still at relation 0 or 1 get a toast instead of the menu.
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (friendInfo.getRelation() == 0 || friendInfo.getRelation() == 1) {
                    Utils.showToast(R.string.please_follow_txt);
                } else {
                    showMoreMenu(view, friendInfo, position);
                }
            }
        });
        // The background is cleared in every other case because holders are reused and may still
        // carry the pinned colour from an earlier row.
        if (showFollow && type == 1) {
            holder.iv_more.setVisibility(View.VISIBLE);
            if (friendInfo.getTop_status() == 1) {
                holder.rl_search_item_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
            } else {
                holder.rl_search_item_layout.setBackground(null);
            }
        } else {
            holder.iv_more.setVisibility(View.GONE);
            holder.rl_search_item_layout.setBackground(null);
        }
        holder.itemView.findViewById(R.id.tv_more_word).setVisibility(holder.iv_more.getVisibility());
        // The level icon is shown only for anchors, even though its image is loaded for every row.
        if (!friendInfo.isAnchor()) {
            holder.iv_search_level.setVisibility(View.GONE);
        } else {
            holder.iv_search_level.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Labels come from the item's current push and pin status. The live-remind entry and its
     * separator are hidden for non-anchors, so only remark and pin remain.
     */
    private void showMoreMenu(View anchor, FriendInfo friendInfo, int position) {
        View contentView = View.inflate(mContext, R.layout.layout_follow_popup_item, null);
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView liveRemindText = (TextView) contentView.findViewById(R.id.tv_live_remind);
        View dottedLine = contentView.findViewById(R.id.dotted_line);
        TextView putTopText = (TextView) contentView.findViewById(R.id.tv_put_top);
        TextView setRemarkText = (TextView) contentView.findViewById(R.id.tv_set_remark);
        if (friendInfo.getPush_status() == 0) {
            liveRemindText.setText("开启开播提醒");
        } else {
            liveRemindText.setText("关闭开播提醒");
        }
        if (friendInfo.getTop_status() == 0) {
            putTopText.setText("置顶");
        } else {
            putTopText.setText("取消置顶");
        }
        if (friendInfo.isAnchor()) {
            liveRemindText.setVisibility(View.VISIBLE);
            dottedLine.setVisibility(View.VISIBLE);
        } else {
            liveRemindText.setVisibility(View.GONE);
            dottedLine.setVisibility(View.GONE);
        }
        setRemarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the callback writes the new remark into the username at the captured
                // position; on failure it shows the returned message, or a default text when that
                // is empty. The popup is dismissed right after the dialog opens, not when it
                // closes.
                new SetRemarkDialog(mContext, "Me", "Follow", friendInfo.getUid(), friendInfo.getUsername(), (isSuccess, message, content) -> {
                    if (isSuccess) {
                        refreshNickname(content, position);
                    } else {
                        Utils.showToast(TextUtils.isEmpty(message) ? "修改备注名失败" : message);
                    }
                }).show();
                if (menuPopupWindow != null) {
                    menuPopupWindow.dismiss();
                }
            }
        });
        liveRemindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current push status, 0 or 1, together with the constant 4 and the
                // position; the subscriber decides the new state.
                if (friendInfo.getPush_status() == 0) {
                    EventBus.getDefault().post(new HistoryRecordEvent(HistoryRecordEvent.Type.CHANGE_MESSAGE_STATE, friendInfo.getUid(), 0, 4, position));
                } else {
                    EventBus.getDefault().post(new HistoryRecordEvent(HistoryRecordEvent.Type.CHANGE_MESSAGE_STATE, friendInfo.getUid(), 1, 4, position));
                }
                menuPopupWindow.dismiss();
            }
        });
        putTopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pinning is blocked here when topNum is already 3 or more, while unpinning is
                // always sent. Both send the current top status, not the target one.
                if (friendInfo.getTop_status() == 0) {
                    if (topNum >= 3) {
                        Utils.showToast(R.string.get_top_max_txt);
                    } else {
                        EventBus.getDefault().post(new HistoryRecordEvent(HistoryRecordEvent.Type.GET_TOP, friendInfo.getUid(), friendInfo.getTop_status(), position));
                    }
                } else {
                    EventBus.getDefault().post(new HistoryRecordEvent(HistoryRecordEvent.Type.GET_TOP, friendInfo.getUid(), friendInfo.getTop_status(), position));
                }
                menuPopupWindow.dismiss();
            }
        });
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, close
        // it.
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setOutsideTouchable(true);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the wrap-content width that the
        // offset below needs.
        contentView.measure(0, 0);
        // The x offset right-aligns the popup with the anchor and then shifts it 15 pixels further
        // right: a 300-pixel popup under a 60-pixel anchor gets -300 + 60 + 15 = -225.
        menuPopupWindow.showAsDropDown(anchor, -contentView.getMeasuredWidth() + anchor.getWidth() + 15, 0);
    }

    /**
     * Edits the shared list item in place and redraws only that row; the position must still be
     * valid for mList.
     */
    private void refreshNickname(String nickname, int position) {
        mList.get(position).setUsername(nickname);
        notifyItemChanged(position);
    }

    /**
     * Stores the pinned count used by the menu's limit check, then rebinds all rows.
     */
    public void notifyWithTop(int topNum) {
        this.topNum = topNum;
        notifyDataSetChanged();
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }
}
