/*
 * Reports a click on a button inside a list item, with that item's data.
 */
package chat.listener;

import android.view.View;

/**
 * 列表控件按钮点击事件
 */
public interface SJChatOnClickListener {
    void onItemClick(View v, Object obj);
}
