/*
 * Brings TrendingFollowingPage to the front from DiscoverPage.
 */
package app.discover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import java.util.Objects;

public final class FollowingClickListener implements View.OnClickListener {
    public final DiscoverPage discoverPage;

    public FollowingClickListener(DiscoverPage discoverPage2) {
        this.discoverPage = discoverPage2;
    }

    @Override
    public void onClick(View view) {
        Activity activity = this.discoverPage;
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, TrendingFollowingPage.class);
        // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance in the task is moved
        // forward instead of a new one being created.
        intent.setFlags(131072);
        // startActivityIfNeeded launches nothing and returns false when this activity itself would
        // be the target.
        activity.startActivityIfNeeded(intent, 0);
    }
}
