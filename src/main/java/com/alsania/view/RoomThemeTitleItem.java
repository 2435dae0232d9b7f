/*
 * Title row view for a room category: it inflates its layout and caches the title text, count
 * image and "more" area. setInfoValue hides the whole row regardless of its argument, and
 * setMoreVisible toggles the "more" area.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.ui.RoomListActivity;

/**
 * Description: 分类 标题 RoomThemeTitleItem
 */
public class RoomThemeTitleItem extends RelativeLayout {
    private View room_list_title;
    private TextView tv_room_list_title;
    private ImageView iv_room_list_num;
    private RelativeLayout tv_room_list_more;
    private Context context;

    public RoomThemeTitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomThemeTitleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so room_list_title is the root
        // and hiding it hides the whole item.
        room_list_title = LayoutInflater.from(context).inflate(R.layout.room_list_chassify_title_hall, this, true);
        tv_room_list_title = (TextView) findViewById(R.id.tv_room_list_title);
        iv_room_list_num = (ImageView) findViewById(R.id.iv_room_list_num);
        tv_room_list_more = (RelativeLayout) findViewById(R.id.tv_room_list_more);
    }

    /**
     * The infos argument is not read; the call only sets the item to GONE.
     */
    public void setInfoValue(ShowRoomThemeInfo infos) {
                room_list_title.setVisibility(View.GONE);

    }

    /**
     * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setMoreVisible(int visible) {
        tv_room_list_more.setVisibility(visible);
    }

    /**
     * Opens the room list screen for the theme's id and title, passing 0 as the last argument.
     */
    private class clickListener implements OnClickListener {
        private ShowRoomThemeInfo infos;

        public clickListener(ShowRoomThemeInfo infos) {
            this.infos = infos;
        }

        @Override
        public void onClick(View v) {
            Intent intent = RoomListActivity.getActivityIntent(context, infos.theme_id, infos.theme_title,0);
            context.startActivity(intent);
        }
    }
}
