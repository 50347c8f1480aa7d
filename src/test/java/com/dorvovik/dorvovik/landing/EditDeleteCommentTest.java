package com.dorvovik.dorvovik.landing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

/** On a video opened from a notification the user edits one of their comments and deletes another. */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteCommentTest {
    @Test
    public void ownCommentEditedThenDeleted() {
        Store.User me = AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        Store.Video video = store.videos.get(0);
        for (String text : new String[] {"First take", "Second take"}) {
            video.comments.add(new HashMap<>(Map.of("id", String.valueOf(++store.lastCommentId),
                    "user", String.valueOf(me.id), "comment", text, "date", "2026-12-14")));
        }
        LandingPage landing = Robolectric.buildActivity(LandingPage.class, new Intent(RuntimeEnvironment.getApplication(),
                LandingPage.class).putExtra("id", String.valueOf(video.id))).setup().get();
        assertTrue(frames(() -> landing.adapter.activeHolder != null));
        landing.adapter.activeHolder.commentIcon.performClick();
        assertTrue(frames(() -> landing.commentRecycler.findViewHolderForAdapterPosition(1) != null));

        landing.commentRecycler.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        landing.editCommentButton.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.title)).setText("First take, edited");
        edit.findViewById(R.id.yes).performClick();
        assertTrue(AppHarness.waitFor(() -> "First take, edited".equals(video.comments.get(0).get("comment")), 10000));

        landing.commentRecycler.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        landing.deleteCommentButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppHarness.waitFor(() -> video.comments.size() == 1 && landing.comments.size() == 1, 10000));
    }

    /** Waits with the device clock going on, so that the lists lay out and bind. */
    static boolean frames(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppHarness.waitFor(() -> false, 20);
        }
        return condition.getAsBoolean();
    }
}
