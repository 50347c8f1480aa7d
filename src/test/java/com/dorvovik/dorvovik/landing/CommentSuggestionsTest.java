/*
 * Checks autocomplete in the comment box and what it posts. A new user is added to the stub store,
 * and the comment sheet is opened under the first video. A partial hashtag, and then a partial
 * mention, each bring up suggestions. Tapping the first suggestion replaces the partial word with
 * the full word plus a trailing space. The posted comment stored on the server must contain both
 * completions.
 */
package com.dorvovik.dorvovik.landing;

import static com.dorvovik.dorvovik.AppHarness.frames;
import static org.junit.Assert.*;

import com.dorvovik.dorvovik.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** Typing # or @ in a comment offers the server's hashtags and users; those picked go into the comment posted. */
@RunWith(RobolectricTestRunner.class)
public class CommentSuggestionsTest {
    @Test
    public void hashtagAndMentionSuggestedPickedAndPosted() {
        AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        Store.User meera = store.newUser();
        meera.username = "meera";
        meera.name = "Meera";
        Store.Video video = store.videos.get(0);
        LandingPage landing = LandingHarness.open(video.id);
        landing.adapter.activeHolder.commentIcon.performClick();

        landing.commentInput.setText("Nice #dan");
        // The assertion below needs the first suggestion for this prefix to complete it to #dance.
        assertTrue(frames(() -> landing.suggestionsRecycler.findViewHolderForAdapterPosition(0) != null));
        landing.suggestionsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Nice #dance ", landing.commentInput.getText().toString());

        // append keeps the completed hashtag in place, so only the new @ word is completed. The
        // wait looks for the new user's display name rather than any holder at position 0, because
        // a hashtag row could still sit there.
        landing.commentInput.append("@mee");
        assertTrue(frames(() -> AppHarness.visibleTexts(landing).contains("Meera")));
        landing.suggestionsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Nice #dance @meera ", landing.commentInput.getText().toString());
        landing.submitIcon.performClick();
        // The post is checked in the store's comment map, not on screen, and up to 10000 ms is
        // allowed.
        assertTrue(AppHarness.waitFor(() -> video.comments.size() == 1
                && video.comments.get(0).get("comment").contains("#dance @meera"), 10000));
    }
}
