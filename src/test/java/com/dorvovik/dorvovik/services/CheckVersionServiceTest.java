/*
 * Publishes version 6.1.0 on the stub server, starts ChooseLanguagePage so that it starts
 * CheckVersionService, and runs that service from the captured intent. Once the service has stored
 * app_version in Paper, a second ChooseLanguagePage must show the update dialog with the version
 * in its title.
 */
package com.dorvovik.dorvovik.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.servies.CheckVersionService;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** A newer version on the server: the start's version check stores it, the next screen offers the update. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionServiceTest {
    @Test
    public void newerVersionIsOffered() {
        AppHarness.startServer();
        StubServer.store().publishAppVersion("6.1.0", false);
        Robolectric.buildActivity(ChooseLanguagePage.class).setup();
        // Robolectric records started services without running them, so the service is built from
        // the intent the page started it with.
        Robolectric.buildService(CheckVersionService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The second page is built only after app_version exists, since that is the value it needs
        // to offer the update.
        assertTrue(AppHarness.waitFor(() -> Paper.book().read("app_version") != null, 10000));

        Robolectric.buildActivity(ChooseLanguagePage.class).setup();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Version 6.1.0", ((TextView) update.findViewById(R.id.title)).getText().toString());
    }
}
