/*
 * Gives the signed-in viewer 20 diamonds in the stub store and starts a live session for a new
 * host user through the API. The viewer opens that session and sends the first gift from the gift
 * sheet. The room must then show the gift message, the host's beans must reach 1 and the viewer's
 * diamonds must fall to 19. These numbers only hold if that first gift costs one diamond and earns
 * one bean.
 */
package com.dorvovik.dorvovik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gifts.dialog.GiftsDialogFragment;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Store;
import stub.server.StubServer;

/** A viewer with 20 diamonds sends a Rose from the gift sheet: it shows in the room, the host earns it. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftTest {
    @Test
    public void giftSentShowsAndMovesBalances() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User viewer = AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        // Balances are stored per user id in store maps. This 20 is the value the sheet's balance
        // view must show below.
        store.diamonds.put(viewer.id, 20L);
        Store.User host = store.newUser();
        host.name = "Asha";
        // The session id is read from the JSON response and handed to LivePage as a string extra.
        String live = new JSONObject(ShowsHarness.call("POST", "https://www.videoapp.example/api/v1/golive/session/", store.issueTokens(host)[0], "")).getString("id");
        LivePage room = Robolectric.buildActivity(LivePage.class, new Intent(app, LivePage.class).putExtra("liveId", live)).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(room).contains("Asha"), 10000));

        room.findViewById(R.id.iv_gift).performClick();
        GiftsDialogFragment[] sheet = new GiftsDialogFragment[1];
        // The sheet is found with the tag from its companion object. It must also report its gifts
        // loaded before its list is read, not merely exist.
        assertTrue(AppHarness.waitFor(() -> (sheet[0] = (GiftsDialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag(GiftsDialogFragment.Companion.getTAG())) != null && sheet[0].getGiftsLoaded(), 10000));
        RecyclerView gifts = sheet[0].requireView().findViewById(R.id.rv_gifts);
        assertTrue(AppHarness.waitFor(() -> gifts.getChildCount() > 0, 5000));
        // Checking the balance before the send shows that the sheet read the seeded 20 from the
        // server.
        assertEquals("20", ((TextView) sheet[0].requireView().findViewById(R.id.tv_bolocoins)).getText().toString());
        gifts.getChildAt(0).findViewById(R.id.btn_gift).performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(room).contains("sent a Rose"), 5000));
        // getOrDefault counts a host with no beans entry as 0 while polling. The diamonds check
        // runs only after this wait, e.g. 20 − 1 = 19.
        assertTrue(AppHarness.waitFor(() -> store.beans.getOrDefault(host.id, 0L) == 1L, 10000));
        assertEquals(19L, (long) store.diamonds.get(viewer.id));
    }
}
