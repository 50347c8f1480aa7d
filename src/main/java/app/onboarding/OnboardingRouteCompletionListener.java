/*
 * Chooses the screen to open when the splash media finishes playing, based on three values in the
 * Paper store, then finishes the splash activity so Back does not return to it. Users who have not
 * completed onboarding see the onboarding page. Others go to the trending/following page, unless
 * they have neither a token nor a saved language, in which case they choose a language first.
 */
package app.onboarding;

import android.content.Intent;
import android.media.MediaPlayer;

import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.splash_screen.OnboardingPage;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

public final class OnboardingRouteCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SplashPage activity;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        String token = (String) Paper.book().read("access_token");
        String language = (String) Paper.book().read("language");
        Boolean onBoarding = (Boolean) Paper.book().read("on_boarding");
        // A missing on_boarding flag counts as false, so a fresh install lands on the onboarding
        // page.
        if (onBoarding == null ? Boolean.FALSE : onBoarding) {
            if (token != null && !token.isEmpty()) {
                activity.startActivity(new Intent(activity, TrendingFollowingPage.class).putExtra("from_home", "yes"));
                activity.finish();
            } else if (language == null) {
                activity.startActivity(new Intent(activity, ChooseLanguagePage.class));
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, TrendingFollowingPage.class).putExtra("from_home", "yes"));
                activity.finish();
            }
        } else {
            activity.startActivity(new Intent(activity, OnboardingPage.class));
            activity.finish();
        }
    }

    public OnboardingRouteCompletionListener(SplashPage activity) {
        this.activity = activity;
    }
}
