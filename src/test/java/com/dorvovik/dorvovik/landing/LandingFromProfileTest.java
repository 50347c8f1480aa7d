/*
 * Adds a video owned by the signed-in user to the stub store. It then opens home, goes to the own
 * profile, taps the first grid thumbnail and checks that the landing page starts playing that same
 * video. AppHarness.next yields each activity that the previous one started.
 */
package com.dorvovik.dorvovik.landing;

import static org.junit.Assert.*;

import app.model.Video;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** A tap on the first video of the own profile's grid opens LandingPage playing that video. */
@RunWith(RobolectricTestRunner.class)
public class LandingFromProfileTest {
    @Test
    public void gridThumbnailOpensAndPlaysTheVideo() {
        Store.User me = AppHarness.signIn("Ravi");
        Store.Video video = StubServer.store().newVideo(me.id);
        // The URL points at seeded media, in a folder and .m3u8 playlist named after the video id,
        // so the player has a stream to load.
        video.videoUrl = Store.SEED_MEDIA + "seed-" + video.id + "/seed-" + video.id + ".m3u8";
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        home.findViewById(R.id.rl_profile_self).performClick();
        CurrentUserProfilePage profile = (CurrentUserProfilePage) AppHarness.next(home);
        // Position 0 is expected to be the new video, because the final assertion compares its id
        // with the one that plays.
        assertTrue(AppHarness.frames(() -> profile.recyclerView.findViewHolderForAdapterPosition(0) != null));

        profile.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_profile_thumbnail_image).performClick();
        LandingPage landing = (LandingPage) AppHarness.next(profile);
        assertTrue(AppHarness.frames(() -> landing.playbackStarted));
        // The store's id is an int while the app model's id is a string, hence String.valueOf.
        assertEquals(String.valueOf(video.id), ((Video) landing.currentItem).id);
    }
}
