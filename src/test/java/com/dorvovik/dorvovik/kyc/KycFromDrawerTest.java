/*
 * Signs in, opens home and selects the drawer's KYC item. On the basic info page it tries a phone
 * number too short to pass, then a valid ten-digit one, and saves. Selecting KYC again must then
 * lead to document submission.
 */
package com.dorvovik.dorvovik.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.KYC.BasicInfoPage;
import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** KYC from home's drawer: basic info checked and saved, then the drawer opens the next step. */
@RunWith(RobolectricTestRunner.class)
public class KycFromDrawerTest {
    static Activity openKyc(TrendingFollowingPage home) {
        // Calls home's selection handler directly with the KYC menu item, not
        // performIdentifierAction.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.kyc));
        return await(home);
    }

    static Activity await(Activity from) {
        // A one-element array lets the lambda keep the activity it found, because captured locals
        // must be effectively final. The method polls next until it is non-null, and returns null
        // if nothing starts within 10 s.
        Activity[] step = new Activity[1];
        AppHarness.waitFor(() -> (step[0] = AppHarness.next(from)) != null, 10000);
        return step[0];
    }

    @Test
    public void basicInfoSavedThenDocumentsOpen() {
        AppHarness.signIn("Asha");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();

        BasicInfoPage basic = (BasicInfoPage) openKyc(home);
        basic.firstNameField.setText("Asha");
        basic.dobView.performClick();
        // Tapping ok in the date dialog accepts the date already shown there.
        basic.dobDialog.findViewById(R.id.ok).performClick();
        basic.phoneField.setText("98765");
        basic.emailField.setText("asha@example.com");
        basic.saveButton.performClick();
        // The error is set synchronously by the save tap; "98765" has only five digits.
        assertEquals(basic.getString(R.string.valid_phone), basic.phoneField.getError().toString());

        basic.phoneField.setText("9876500013");
        basic.saveButton.performClick();
        // 0 is View.VISIBLE, so this waits for the progress bar to hide once the save has run.
        assertTrue(AppHarness.waitFor(() -> basic.progressBar.getVisibility() != 0, 10000));

        // The same drawer item is selected again, now after the basic info was saved, and must
        // open the next step.
        Activity next = openKyc(home);
        assertNotNull(next);
        assertTrue(next instanceof DocumentSubmissionPage);
    }
}
