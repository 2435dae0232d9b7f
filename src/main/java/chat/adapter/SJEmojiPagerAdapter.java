/*
 * Feeds a ViewPager with one emoji page per tag: getCount returns the size of tags, and getItem
 * builds an SJChatEmojiFragment for the position with the shared click listener.
 */
package chat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import chat.listener.SJEmojiClickListener;
import chat.ui.fragment.SJChatEmojiFragment;

import java.util.List;

public class SJEmojiPagerAdapter extends FragmentPagerAdapter {

    private List<String> tags ;
    private SJEmojiClickListener sjEmojiClickListener;

    public SJEmojiPagerAdapter(FragmentManager fm, List<String>tags,SJEmojiClickListener sjEmojiClickListener) {
        super(fm);
        this.tags = tags;
        this.sjEmojiClickListener = sjEmojiClickListener;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position is passed, never the tag string; the pager calls this when no fragment
        // exists yet for that page.
        return SJChatEmojiFragment.getInstance(position,sjEmojiClickListener);
    }

    @Override
    public int getCount() {
        return tags.size();
    }
}
