/*
 * Checks the offline path from the landing page. The shadowed connectivity manager reports no
 * active network, so opening the landing page must start the no-internet page. A retry while still
 * offline must only show a toast and start nothing. Once a connected Wi-Fi network is set, a retry
 * must start the home page.
 */
package com.dorvovik.dorvovik.landing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.NoInternetPage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A video opened without a network shows NoInternetPage; its retry goes home once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetTest {
    @Test
    public void offlineLandingOpensNoInternetAndRetryReturns() {
        AppHarness.signIn("Ravi");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline. It is set before the
        // landing page is built, because the page has already started the no-internet page by the
        // time setup returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        LandingPage landing = Robolectric.buildActivity(LandingPage.class,
                new Intent(app, LandingPage.class).putExtra("id", "1")).setup().get();
        NoInternetPage offline = (NoInternetPage) AppHarness.next(landing);

        offline.findViewById(R.id.btn_retry).performClick();
        // shownToastCount counts every toast shown in the test so far, so this passes only if no
        // earlier step showed one.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(offline).getNextStartedActivity());

        // The arguments are detailed state, type, subtype, availability and state: a connected,
        // available Wi-Fi network with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        offline.findViewById(R.id.btn_retry).performClick();
        Activity home = AppHarness.next(offline);
        assertTrue(home instanceof TrendingFollowingPage);
    }
}
