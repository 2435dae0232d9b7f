/*
 * The convert page shows the balances and the server's options; a gift received adds its value in 蜜金,
 * converting an option takes its 蜜金 off and adds its 蜜钻, and with too little 蜜金 it is refused.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    @Test
    public void jewelsFromAGiftConvertedIntoCoins() throws Exception {
        SignedIn.signIn("13800000002");
        // anchor1 gives this user 爱心 (100 coins, so 100 蜜金) on another device
        SignedIn.post("13800000001", "serv_givegifts.php", new JSONObject().put("fuid", SignedIn.state().byAccount("13800000002").uid).put("gids", "2").put("giftcount", 1));
        ConvertMoneyActivity convert = Robolectric.buildActivity(ConvertMoneyActivity.class).setup().visible().get();
        RecyclerView options = convert.findViewById(R.id.convert_recycler);
        waitFor(() -> options.getAdapter().getItemCount() == 3);
        TextView coins = convert.findViewById(R.id.tv_convert_money), jewels = convert.findViewById(R.id.tv_convert_jewel);
        int before = Integer.parseInt(coins.getText().toString());
        assertEquals("100", jewels.getText().toString());
        waitFor(() -> options.findViewHolderForAdapterPosition(0)).itemView.performClick();   // 100 蜜金 for 10 蜜钻
        convert.findViewById(R.id.tv_convert_btn).performClick();
        waitFor(() -> jewels.getText().toString().equals("0"));
        assertEquals(before + 10, Integer.parseInt(coins.getText().toString()));
        convert.findViewById(R.id.tv_convert_btn).performClick();   // again, with no 蜜金 left
        waitFor(() -> "您的蜜金数量不够".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 10, Integer.parseInt(coins.getText().toString()));
    }
}
