/*
 * A prop's owners page lists the users who hold the prop; a full page of owners may go on, so the list's footer
 * does not say that there are no more, while a shorter list does.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class PropOwnersTest {
    private static TextView footerText(int owners) throws Exception {
        LoginNotifyPropDetialActivity a = Robolectric.buildActivity(LoginNotifyPropDetialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginNotifyPropDetialActivity.class).putExtra("admin_pid", 601)).setup().get();
        ListView list = a.findViewById(R.id.lv_prop_users);
        waitFor(() -> a.findViewById(R.id.rl_prop_detial).getVisibility() == View.VISIBLE && list.getAdapter().getCount() == owners + 1);
        return list.getAdapter().getView(owners, null, list).findViewById(R.id.tv_loading_more);   // the footer, after the owners
    }

    @Test
    public void fullPageOfOwnersIsNotShownAsTheEnd() throws Exception {
        State st = SignedIn.state();
        for (int i = 0; i < 20; i++) st.newUser("owner" + i, "123456").owned.put(601, State.now() / 1000 + 86400);   // 喇叭
        SignedIn.signIn("13800000001");
        assertEquals(View.GONE, footerText(20).getVisibility());

        for (State.User u : st.users.values()) if (!"owner0".equals(u.account)) u.owned.remove(601);
        TextView end = footerText(1);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("没有更多了", end.getText().toString());
    }
}
