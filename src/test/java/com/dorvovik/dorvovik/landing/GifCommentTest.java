/*
 * Opens the comment sheet under the first video and then the GIF picker fragment, which is found
 * by its tag. It taps the first result and waits for the store to hold a single comment. That
 * comment's gify_details JSON must carry an id that the tapped result's content description ends
 * with.
 */
package com.dorvovik.dorvovik.landing;

import static com.dorvovik.dorvovik.AppHarness.frames;
import static org.junit.Assert.*;

import com.dorvovik.dorvovik.AppHarness;
import com.giphy.sdk.ui.views.GiphyDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** A GIF picked in the GIF picker under a video is posted as the user's comment. */
@RunWith(RobolectricTestRunner.class)
public class GifCommentTest {
    @Test
    public void pickedGifIsPostedAsComment() {
        AppHarness.signIn("Ravi");
        Store.Video video = StubServer.store().videos.get(0);
        LandingPage landing = LandingHarness.open(video.id);
        landing.adapter.activeHolder.commentIcon.performClick();

        landing.gifIcon.performClick();
        // Running the pending transactions now makes the picker fragment findable by tag at once,
        // instead of after the looper has run.
        landing.getSupportFragmentManager().executePendingTransactions();
        GiphyDialogFragment picker = (GiphyDialogFragment) landing.getSupportFragmentManager().findFragmentByTag("gifs_dialog");
        assertTrue(frames(() -> picker.results != null && picker.results.getChildCount() > 0));
        // The description is read before the click, while the result view is still in the grid.
        String slug = picker.results.getChildAt(0).getContentDescription().toString();
        picker.results.getChildAt(0).performClick();
        assertTrue(AppHarness.waitFor(() -> video.comments.size() == 1, 10000));
        // The greedy leading .* makes the regex keep the value of the last "id" field in the JSON.
        // For example, an id of abc123 passes if the description ends in abc123.
        assertTrue(slug.endsWith(video.comments.get(0).get("gify_details").replaceAll(".*\"id\":\"([^\"]+)\".*", "$1")));
    }
}
