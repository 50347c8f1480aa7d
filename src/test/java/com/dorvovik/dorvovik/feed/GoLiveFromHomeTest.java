/*
 * Signs in a stub user whose profile picture is set on the stub store, then opens home. It waits
 * for that picture URL to reach Paper's user_image, taps live, and chooses the profile picture in
 * the cover dialog. The live page must be the next activity.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/** Go live from home: the live button asks for a cover, the profile picture is taken, the live page opens. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveFromHomeTest {
    @Test
    public void liveButtonOpensTheLivePage() {
        Store.User user = AppHarness.signIn("Asha");
        // The picture is set on the store's user before home is built, and the wait below checks
        // that it reached local storage.
        user.profilePic = "https://cdn.example/ads/asha.png";
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        // The cover choice is made only once this value is stored.
        assertTrue(AppHarness.waitFor(() -> user.profilePic.equals(Paper.book().read("user_image")), 10000));

        home.findViewById(R.id.btn_live).performClick();
        // The cover dialog is taken as the latest dialog shown, so no other dialog may open
        // between the live tap and this line.
        Dialog cover = ShadowDialog.getLatestDialog();
        cover.findViewById(R.id.btn_profile).performClick();
        assertTrue(AppHarness.next(home) instanceof LivePage);
    }
}
