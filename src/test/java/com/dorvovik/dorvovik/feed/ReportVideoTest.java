/*
 * As a member, taps the report icon on the first video and waits for the dialog's radio group to
 * fill with the server's reasons. It checks that the first reason mentions spam, picks it, writes
 * a description and submits. It then expects a confirming toast and the dialog to close.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.bolo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reporting the video: the server's reasons are offered, one is chosen and the report sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportVideoTest {
    @Test
    public void reportOffersServerReasonsAndSends() {
        TrendingFollowingPage home = FeedHarness.home(true);
        assertTrue(AppHarness.waitFor(() -> home.feedAdapter.feedAdapter.videoHolder != null, 15000));
        home.feedAdapter.feedAdapter.videoHolder.reportIcon.performClick();
        // The dialog is the latest one shown, so the report tap must be what showed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.radio_group_report);
        // The group starts empty and gains buttons only once the reasons arrive, so the children
        // are read after this wait.
        assertTrue(AppHarness.waitFor(() -> reasons.getChildCount() > 0, 10000));
        assertTrue(((RadioButton) reasons.getChildAt(0)).getText().toString().contains("Spam"));

        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.report_description)).setText("Misleading title");
        dialog.findViewById(R.id.submit_report).performClick();
        // String.valueOf turns a missing toast into the text "null", so the condition stays false
        // instead of throwing.
        assertTrue(AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("has been reported"), 5000));
        assertTrue(AppHarness.waitFor(() -> !dialog.isShowing(), 10000));
    }
}
