package com.dorvovik.dorvovik.landing;

import static com.dorvovik.dorvovik.landing.LandingHarness.frames;
import static org.junit.Assert.*;

import com.dorvovik.dorvovik.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** Typing @ in a comment offers the server's matching users; the one picked is mentioned in the comment posted. */
@RunWith(RobolectricTestRunner.class)
public class MentionCommentTest {
    @Test
    public void mentionSuggestedPickedAndPosted() {
        AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        Store.User meera = store.newUser();
        meera.username = "meera";
        meera.name = "Meera";
        Store.Video video = store.videos.get(0);
        LandingPage landing = LandingHarness.open(video.id);
        landing.adapter.activeHolder.commentIcon.performClick();

        landing.commentInput.setText("Nice, @mee");
        assertTrue(frames(() -> landing.suggestionsRecycler.findViewHolderForAdapterPosition(0) != null));
        assertTrue(AppHarness.visibleTexts(landing).contains("Meera"));
        landing.suggestionsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Nice, @meera ", landing.commentInput.getText().toString());
        landing.submitIcon.performClick();
        assertTrue(AppHarness.waitFor(() -> video.comments.size() == 1
                && video.comments.get(0).get("comment").contains("@meera"), 10000));
    }
}
