/*
 * Seeds two comments by the signed-in user on the first video and opens its comment sheet. It then
 * goes through the long-press menu twice. The first pass edits the first comment in a dialog with
 * a text field and a yes button. The second pass deletes the second comment through a confirming
 * dialog. The edit is checked in the stub store, and the delete in both the store and the page's
 * list.
 */
package com.dorvovik.dorvovik.landing;

import static com.dorvovik.dorvovik.AppHarness.frames;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

/** On a video's comments the user edits one of their comments and deletes another. */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteCommentTest {
    @Test
    public void ownCommentEditedThenDeleted() {
        Store.User me = AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        Store.Video video = store.videos.get(0);
        for (String text : new String[] {"First take", "Second take"}) {
            // Both comments carry the signed-in user's id. Their ids come from the store's
            // pre-incremented counter, and each map is copied into a HashMap so that the edit can
            // change it.
            video.comments.add(new HashMap<>(Map.of("id", String.valueOf(++store.lastCommentId),
                    "user", String.valueOf(me.id), "comment", text, "date", "2026-12-14")));
        }
        LandingPage landing = LandingHarness.open(video.id);
        landing.adapter.activeHolder.commentIcon.performClick();
        // Waiting for position 1 ensures both seeded comments are bound before either one is
        // long-pressed.
        assertTrue(frames(() -> landing.commentRecycler.findViewHolderForAdapterPosition(1) != null));

        landing.commentRecycler.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        landing.editCommentButton.performClick();
        // The edit dialog is read straight after the click, so the click must show it without
        // waiting.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.title)).setText("First take, edited");
        edit.findViewById(R.id.yes).performClick();
        assertTrue(AppHarness.waitFor(() -> "First take, edited".equals(video.comments.get(0).get("comment")), 10000));

        landing.commentRecycler.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        landing.deleteCommentButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The wait checks both the store and the page list, because the store alone could reach
        // one comment before the page has dropped the deleted row.
        assertTrue(AppHarness.waitFor(() -> video.comments.size() == 1 && landing.comments.size() == 1, 10000));
    }
}
