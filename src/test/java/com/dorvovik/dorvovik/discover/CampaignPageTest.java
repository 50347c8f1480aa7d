/*
 * Follows the campaign banner on DiscoverPage into CampaignPage and walks through its three tabs.
 * Tab 0 must show the rules text, tab 1 must fill the participants fragment with one entry, and
 * tab 2 must list the winner. The winners fragment's upload view then opens WinnerPage, which
 * shows the same name. Each step polls, because the content appears some time after the action.
 */
package com.dorvovik.dorvovik.discover;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.android.material.tabs.TabLayout;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.WinnerPage;
import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discover's campaign banner opens the campaign: its rules, its participants' videos, its winners. */
@RunWith(RobolectricTestRunner.class)
public class CampaignPageTest {
    /**
     * A substring match over all visible texts, so a longer label that contains the text still
     * counts.
     */
    static boolean shows(Activity page, String text) {
        return AppHarness.visibleTexts(page).stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void bannerOpensTheCampaignTabs() {
        AppHarness.signIn("Asha");
        Paper.book().write("language", "English");
        Activity discover = Robolectric.buildActivity(DiscoverPage.class).setup().get();
        // findViewById returns null until the banner view exists, so it is polled before the
        // click.
        assertTrue(AppHarness.waitFor(() -> discover.findViewById(R.id.banner_image) != null, 10000));
        discover.findViewById(R.id.banner_image).performClick();
        CampaignPage campaign = (CampaignPage) AppHarness.next(discover);
        assertTrue(AppHarness.waitFor(() -> shows(campaign, "The most liked three win."), 10000));
        TabLayout tabs = campaign.findViewById(R.id.tab_layout_campaign);
        tabs.getTabAt(1).select();
        // participantsFragment is tested for null first, so the poll does not throw before the tab
        // has created it.
        assertTrue(AppHarness.waitFor(() -> campaign.participantsFragment != null
                && campaign.participantsFragment.participants.size() == 1, 10000));
        tabs.getTabAt(2).select();
        assertTrue(AppHarness.waitFor(() -> shows(campaign, "Dorvovik Creator"), 10000));
        campaign.winnersFragment.uploadWinnersView.performClick();
        Activity winners = AppHarness.next(campaign);
        assertTrue(winners instanceof WinnerPage);
        // Checked at once, without waiting.
        assertTrue(shows(winners, "Dorvovik Creator"));
    }
}
