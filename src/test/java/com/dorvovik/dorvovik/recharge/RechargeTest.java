/*
 * Walks the diamond recharge from the wallet, then plays the billing library's purchase callback
 * by hand. With no purchase flow reachable in the test, the first Continue is expected to end in
 * the store_unavailable toast. The test then reaches the BillingDataSource behind the diamonds
 * fragment's view model and calls onPurchasesUpdated twice with the same Purchase. Between the two
 * calls, markPurchasePaid records the token as paid for the signed-in user on the stub server. The
 * app's answer therefore turns on what the server says about the token, since the purchase payload
 * never changes.
 */
package com.dorvovik.dorvovik.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.billing.BillingDataSource;
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity;
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.MoneyEndpoints;
import stub.server.Store;

/** Recharge from the wallet: Play unreachable is said and credits nothing; a purchase counts once Play says paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Test
    public void storeUnreachableThenOnlyPaidPurchaseCredited() throws Exception {
        Store.User asha = AppHarness.signIn("Asha");
        Activity wallet = Robolectric.buildActivity(WalletPage.class).setup().get();
        wallet.findViewById(R.id.button2).performClick();
        Activity recharge = AppHarness.next(wallet);
        RecyclerView plans = recharge.findViewById(R.id.rv_products);
        // This wait is not asserted, and the item count below is the real check that seven plans
        // loaded.
        AppHarness.waitFor(() -> plans.getChildCount() > 0, 10000);
        assertEquals(7, plans.getAdapter().getItemCount());
        plans.getChildAt(0).performClick();
        recharge.findViewById(R.id.btn_continue).performClick();
        // The toast is read straight after the click, with no wait.
        assertEquals(recharge.getString(R.string.store_unavailable), ShadowToast.getTextOfLatestToast());

        // Play's answer, as the billing library would hand it over: first unpaid, then paid.
        BillingDataSource billing = ((MakePurchaseActivity) recharge).getDiamondsFragment().getViewModel().repository.getBillingDataSource();
        List<Purchase> purchases = new ArrayList<>();
        // The second constructor argument, the signature, is left empty. The product id and token
        // are the ones markPurchasePaid names below.
        purchases.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"diamonds_id_20\",\"purchaseState\":4,\"purchaseToken\":\"tok17\"}", ""));
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // An OK result with a purchase list is how the library reports a finished flow, so the
        // app's purchase handling runs on it.
        billing.onPurchasesUpdated(ok, purchases);
        assertTrue(AppHarness.waitFor(() -> "The payment has not been confirmed. No diamonds were added.".equals(ShadowToast.getTextOfLatestToast()), 10000));

        MoneyEndpoints.markPurchasePaid("tok17", "diamonds_id_20", asha);
        // The list is the same, but the server now holds the token as paid, and the app must
        // credit 500 diamonds.
        billing.onPurchasesUpdated(ok, purchases);
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "500 Diamonds added successfully.".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString()), 10000));
        // The recharge screen's balance must show the credit as well as the dialog.
        assertEquals("500", ((TextView) recharge.findViewById(R.id.tv_bolocoins)).getText().toString());
    }
}
