/*
 * Credits 250 beans to the signed-in user on the stub server, opens the conversion screen from the
 * wallet and converts the first bean pack. The pack list, the success dialog and both balances are
 * all read from the view of MakePurchaseActivity's beans fragment. Worked through: 250 beans less
 * the first pack's 100 leaves 150, and the 10 diamonds gained show beside it.
 */
package com.dorvovik.dorvovik.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity;
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.MoneyEndpoints;

/** Beans turned into diamonds from the wallet's beans tab, with the packs and balances the server holds. */
@RunWith(RobolectricTestRunner.class)
public class BeansToDiamondsTest {
    @Test
    public void beansPackConvertedToDiamonds() {
        MoneyEndpoints.earnBeans(AppHarness.signIn("Asha"), 250);
        Activity wallet = Robolectric.buildActivity(WalletPage.class).setup().get();
        wallet.findViewById(R.id.cv_convert_bean).performClick();
        MakePurchaseActivity recharge = (MakePurchaseActivity) AppHarness.next(wallet);
        View tab = recharge.getBeansFragment().requireView();
        RecyclerView packs = tab.findViewById(R.id.rv_products);
        // Rows appear once the packs arrive from the server, so the count check waits for the
        // first child.
        assertTrue(AppHarness.waitFor(() -> packs.getChildCount() > 0, 10000));
        // The adapter count is the full list of packs from the server, not only the rows laid out.
        assertEquals(3, packs.getAdapter().getItemCount());
        packs.getChildAt(0).performClick(); // 100 beans for 10 diamonds
        tab.findViewById(R.id.btn_continue).performClick();
        // The dialog appears once the conversion call returns, so the balance checks wait for it.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertEquals("10 Diamonds added successfully.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertEquals("150", ((TextView) tab.findViewById(R.id.tv_bolocoins)).getText().toString());
        assertEquals("10", ((TextView) tab.findViewById(R.id.tv_bolocoins2)).getText().toString());
    }
}
