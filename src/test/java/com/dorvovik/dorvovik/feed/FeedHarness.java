package com.dorvovik.dorvovik.feed;

import android.app.Activity;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Home reached as a first run reaches it: a language chosen, the guest logged in on the server. */
final class FeedHarness {
    private FeedHarness() {
    }

    static TrendingFollowingPage home() {
        AppHarness.startServer();
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        Paper.book().write("on_boarding", Boolean.TRUE);
        Activity language = Robolectric.buildActivity(ChooseLanguagePage.class).setup().get();
        language.findViewById(R.id.relative_english).performClick();
        AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000);
        return (TrendingFollowingPage) AppHarness.next(language);
    }
}
