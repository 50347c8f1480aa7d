/*
 * Builds the home screen the way a first launch reaches it, and offers helpers that poll with the
 * device clock moving and read a video's counters from the stub server. home starts the server,
 * marks onboarding done in Paper storage, and picks English on the language screen. It then waits
 * for an access token and takes the activity the language screen started as home. count reads its
 * number out of the topic JSON that topic fetches.
 */
package com.dorvovik.dorvovik.feed;

import android.app.Activity;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

/** Home reached as a first run reaches it: a language chosen, the guest logged in on the server. */
final class FeedHarness {
    private FeedHarness() {
    }

    static TrendingFollowingPage home() {
        return home(false);
    }

    /** Home for a logged-in user (not a guest) when member is true. */
    static TrendingFollowingPage home(boolean member) {
        // The server is started first because the language tap leads to the guest login against
        // it.
        AppHarness.startServer();
        Paper.book().write("on_boarding", Boolean.TRUE);
        Activity language = Robolectric.buildActivity(ChooseLanguagePage.class).setup().get();
        language.findViewById(R.id.relative_english).performClick();
        // The result of this wait is ignored. If no token arrives within 10 s, home is still
        // taken, and later steps fail instead.
        AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000);
        // The value is written after the token wait, so the member flag "0" is what stays stored.
        if (member) {
            Paper.book().write("guest_user", "0");
        }
        // The cast assumes the activity the language screen started is the home page.
        return (TrendingFollowingPage) AppHarness.next(language);
    }

    /**
     * Like AppHarness.waitFor, with the device clock going on too: the player's own thread runs its
     * timed work only as the clock passes.
     */
    static boolean waitPlaying(BooleanSupplier condition, long timeoutMs) {
        // Each round advances the main looper's clock by 50 ms, then pauses about 20 ms of real
        // time through a wait that never succeeds. This lets both scheduled main-thread work and
        // the player's thread progress. The condition is read once more after the deadline.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppHarness.waitFor(() -> false, 20);
        }
        return condition.getAsBoolean();
    }

    /** A count of the video (likes_count, comment_count, view_count...) as the server holds it. */
    static int count(String id, String field) {
        // The pattern needs the value as a quoted digit string; "likes_count":"7" gives 7. A
        // missing field, or a bare unquoted number, gives -1, and only the first match counts.
        Matcher m = Pattern.compile("\"" + field + "\":\"(\\d+)\"").matcher(topic(id));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** The video as the server now holds it (the topic a notification opens). */
    static String topic(String id) {
        // The whole response is read as UTF-8. Any IOException becomes an IllegalStateException,
        // so callers, including lambdas passed to waitFor, need not declare it.
        try (InputStream in = new URL(
                "https://www.videoapp.example/api/v1/notification_topic/?topic_id=" + id).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
