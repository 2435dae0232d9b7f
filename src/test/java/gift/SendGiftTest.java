/*
 * On the chat library's side: in a private chat the gift button opens the gift panel with one page per category of the
 * server's gifts; a gift picked there is sent to the chat partner and the balance that the server answers is shown.
 */
package gift;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import chat.ui.activity.SJChatActivity;

import com.alsania.SignedIn;
import com.sssp.sjchat.R;

import gift.view.SJChildViewPager;
import gift.view.SJGiftViewPager;
import gift.view.SJParentViewpager;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class SendGiftTest {

    @Test
    public void panelPagesCategoriesAndSendsThePickedGift() throws Exception {
        State.Gift single = new State.Gift();   // a gift that goes one at a time (408), 10 coins, among the 豪华 ones
        single.id = 408;
        single.name = "单只";
        single.price = 10;
        single.category = 2;
        SignedIn.state().gifts.put(single.id, single);
        SignedIn.home("13800000003");
        SJChatActivity chat = SignedIn.chatWith("13800000001");
        waitFor(() -> chat.<View>findViewById(R.id.iv_chat_send_gift)).performClick();
        Dialog dialog = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.vp_show_gift_scroll) != null ? d : null;
        });
        SJGiftViewPager pager = dialog.findViewById(R.id.vp_show_gift_scroll);
        assertEquals(2, pager.getAdapter().getCount());   // the server's two categories
        ViewGroup page = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        SJChildViewPager inner = page.findViewById(R.id.vp_show_gift_scroll);
        assertEquals(1, inner.getAdapter().getCount());   // its two gifts fit one page of eight
        TextView money = dialog.findViewById(R.id.tv_show_gift_money);
        long before = Long.parseLong(money.getText().toString());

        View heart = ((ViewGroup) inner.getChildAt(0)).getChildAt(1);   // 爱心, 100 coins
        assertTrue(shows(heart, "爱心"));
        Thread.sleep(500);   // a user's pause: taps closer than 400 ms to the gift button are dropped
        heart.findViewById(R.id.ll_show_gift).performClick();
        Thread.sleep(500);   // the panel ignores taps closer than 400 ms
        dialog.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> Long.parseLong(money.getText().toString()) != before);
        assertEquals(before - 100, Long.parseLong(money.getText().toString()));

        // the count 10 picked, then the one-at-a-time gift: one is sent, as the count now shows
        Thread.sleep(500);
        chat.findViewById(R.id.iv_chat_send_gift).performClick();
        Dialog again = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != dialog && d != null && d.isShowing() && d.findViewById(R.id.vp_show_gift_scroll) != null ? d : null;
        });
        TextView left = again.findViewById(R.id.tv_show_gift_money);
        waitFor(() -> Long.parseLong(left.getText().toString()) == before - 100);
        Thread.sleep(500);
        again.findViewById(R.id.rl_gift_changeP).performClick();
        ListView counts = again.findViewById(R.id.select_gift_list_view);
        Thread.sleep(500);
        counts.getAdapter().getView(1, null, counts).performClick();   // 10
        SJGiftViewPager pages = again.findViewById(R.id.vp_show_gift_scroll);
        pages.setCurrentItem(1);
        View one = waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                View p = pages.getChildAt(i).findViewById(R.id.vp_show_gift_scroll);
                ViewGroup grid = p instanceof SJChildViewPager && ((ViewGroup) p).getChildCount() > 0 ? (ViewGroup) ((ViewGroup) p).getChildAt(0) : null;
                for (int j = 0; grid != null && j < grid.getChildCount(); j++) if (shows(grid.getChildAt(j), "单只")) return grid.getChildAt(j);
            }
            return null;
        });
        Thread.sleep(500);
        one.findViewById(R.id.ll_show_gift).performClick();
        Thread.sleep(500);
        again.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> Long.parseLong(left.getText().toString()) != before - 100);
        assertEquals(before - 110, Long.parseLong(left.getText().toString()));
    }

    @Test
    @Config(application = Application.class)   // the pager alone: no second start of the app in this process
    public void parentPagerDrawsTheCurrentPageOverItsNeighbours() {
        List<View> drawn = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SJParentViewpager pager = new SJParentViewpager(activity);
        activity.setContentView(pager);   // a pager fills its pages only when attached
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 6; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext()) {
                    @Override public void draw(Canvas canvas) { drawn.add(this); super.draw(canvas); }
                };
                page.setTag(position);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        pager.setClipChildren(false);   // the neighbours are drawn too, as when pages overlap
        pager.setCurrentItem(4, false);   // page five while three pages are attached
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 100);
        pager.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(4, drawn.get(drawn.size() - 1).getTag());
    }
}
