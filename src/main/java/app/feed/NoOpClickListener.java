/*
 * Click listener whose handler changes no state. It is shared through INSTANCE.
 */
package app.feed;

import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int defaultIndex = TrendingFollowingPage.DEFAULT_INDEX;
    }

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();
}
