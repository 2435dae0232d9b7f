/*
 * J93: the convert page shows the balances and the server's options; converting one takes its coins off
 * and adds its diamonds.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J93ConvertTest {
    @Test
    public void coinsConvertedIntoDiamonds() throws Exception {
        SignedIn.signIn("13800000002");
        ConvertMoneyActivity convert = Robolectric.buildActivity(ConvertMoneyActivity.class).setup().visible().get();
        RecyclerView options = convert.findViewById(R.id.convert_recycler);
        waitFor(() -> options.getAdapter().getItemCount() == 3);
        TextView coins = convert.findViewById(R.id.tv_convert_money), diamonds = convert.findViewById(R.id.tv_convert_jewel);
        int before = Integer.parseInt(coins.getText().toString());
        assertEquals("0", diamonds.getText().toString());
        waitFor(() -> options.findViewHolderForAdapterPosition(1)).itemView.performClick();   // 200 coins for 20 diamonds
        convert.findViewById(R.id.tv_convert_btn).performClick();
        waitFor(() -> diamonds.getText().toString().equals("20"));
        assertEquals(before - 200, Integer.parseInt(coins.getText().toString()));
    }
}
