/*
 * J83 (chat library side): the gift panel shows one page per category and the gifts of a category in
 * pages of eight; a gift picked there is sent to the receiver and the new balance is shown.
 */
package gift;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.model.ISJChatHttpCallback;
import chat.model.ISJChatHttpRequestListener;

import com.sssp.sjchat.R;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;
import gift.view.SJChildViewPager;
import gift.view.SJGiftViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J83SendGiftTest {
    private final int[] sent = new int[4];

    private static ArrayList<SJChatGiftBean> gifts(int first, int n) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < n; i++) a.put(new JSONObject().put("giftid", String.valueOf(first + i)).put("name", "g" + (first + i)).put("price", "10"));
        return SJChatGiftBean.jsonToArrayList(a);
    }

    @Test
    public void panelPagesCategoriesAndSendsThePickedGift() throws Exception {
        SJChatManager.getInstance().init(RuntimeEnvironment.getApplication());
        SJChatManager.getInstance().setmGiftList(new HashMap<String, ArrayList<SJChatGiftBean>>());
        SJChatManager.getInstance().setHttpRequestListener(new ISJChatHttpRequestListener() {
            public void doRemarkUser(int toUserId, String remark, ISJChatHttpCallback l) { }
            public void getXmppPassword(ISJChatHttpCallback l) { }
            public void getUserBaseInfo(JSONArray ids, ISJChatHttpCallback l) { }
            public void getPacketFromHttp(ISJChatHttpCallback l) { }
            public void sendRoomGiftFromHttp(int a, int b, int c, int d, int e, int f, String g, ISJChatHttpCallback l) { }
            public void doFollowUser(int id, ISJChatHttpCallback l) { }
            public void doBlockUser(int id, int type, ISJChatHttpCallback l) { }
            public void doReportUser(int id, ISJChatHttpCallback l) { }

            public void sendChatGiftFromHttp(int toUid, int count, int giftId, int tplId, String category, ISJChatHttpCallback l) {
                sent[0] = toUid; sent[1] = count; sent[2] = giftId; sent[3] = tplId;
                HashMap<Object, Object> map = new HashMap<>();
                map.put("statusCode", 0);
                map.put("message", "");
                map.put("money", 480);
                l.sendChatGiftFromHttpCallback(map);
            }
        });
        LinkedHashMap<String, ArrayList<SJChatGiftBean>> categories = new LinkedHashMap<>();
        categories.put("common", gifts(100, 10));
        categories.put("luxury", gifts(200, 3));
        ArrayList<SJChatGiftTplsBean> tpls = new ArrayList<>();
        SJChatGiftTplsBean tpl = new SJChatGiftTplsBean();
        tpl.gifttpl_id = 5;
        tpl.count = 2;
        tpls.add(tpl);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SJGiftManager manager = new SJGiftManager(activity, true);
        manager.setReceiverInfo(7, "peer", "");
        manager.setGiftDialogData(1, 7, 0, 500, tpls, categories, null);
        manager.showGiftDialog(7);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        SJGiftViewPager pager = dialog.findViewById(R.id.vp_show_gift_scroll);
        assertEquals(2, pager.getAdapter().getCount());
        // The first category holds 10 gifts: two pages of eight.
        ViewGroup page = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        SJChildViewPager inner = page.findViewById(R.id.vp_show_gift_scroll);
        assertEquals(2, inner.getAdapter().getCount());

        GridView grid = (GridView) inner.getChildAt(0);
        View cell = grid.getAdapter().getView(3, null, grid);
        cell.findViewById(R.id.ll_show_gift).performClick();
        manager.sendGift();   // the send button's action; a second tap this soon is debounced

        assertEquals(7, sent[0]);
        assertEquals(2, sent[1]);
        assertEquals(103, sent[2]);
        assertEquals(5, sent[3]);
        assertEquals("480", ((TextView) dialog.findViewById(R.id.tv_show_gift_money)).getText().toString());
    }
}
