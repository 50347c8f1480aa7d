/*
 * Seeds two drafts as a JSON array in Paper, opens the drafts page from the own profile's drawer
 * menu, deletes the first draft and opens the one left. The delete must update both the page's
 * draftVideos list and the Paper entry. The tap on the remaining row must pass on that draft's id,
 * which shows the positions shifted after the delete.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.DraftPage;
import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The own profile's drafts entry lists the saved drafts; one is deleted, one opened to upload. */
@RunWith(RobolectricTestRunner.class)
public class DraftPageTest {
    @Test
    public void draftsListedDeletedAndOpened() {
        AppHarness.signIn("Ravi");
        // Each draft carries an id, a title and a thumbnail path, and array order sets row order,
        // so row 0 is Beach.
        Paper.book().write("saved_draft_videos", "[{\"id\":\"1\",\"title_vid_draft\":\"Beach\",\"thumbnail_file_draft\":\"/t/1.jpg\"},"
                + "{\"id\":\"2\",\"title_vid_draft\":\"Hills\",\"thumbnail_file_draft\":\"/t/2.jpg\"}]");
        CurrentUserProfilePage profile = Robolectric.buildActivity(CurrentUserProfilePage.class).setup().get();
        profile.navigationView.getMenu().performIdentifierAction(R.id.drafts, 0);
        DraftPage drafts = (DraftPage) AppHarness.next(profile);
        RecyclerView list = drafts.findViewById(R.id.rv_drafts);
        // The results of these waits are not checked, so the text and click checks after them are
        // what fail if the rows never bind.
        AppHarness.waitFor(() -> list.getChildCount() == 2, 5000);
        assertTrue(AppHarness.visibleTexts(drafts).contains("Hills"));

        list.getChildAt(0).findViewById(R.id.iv_delete_draft).performClick();
        assertEquals(1, drafts.draftVideos.size());
        assertFalse(Paper.book().<String>read("saved_draft_videos").contains("Beach"));
        AppHarness.waitFor(() -> list.getChildCount() == 1, 5000);
        // After the delete the only row is the second draft, so 2 is the id the started page
        // receives.
        list.getChildAt(0).performClick();
        assertEquals("2", org.robolectric.Shadows.shadowOf(drafts).getNextStartedActivity().getStringExtra("id_draft"));
    }
}
