/*
 * LiveData observer that shows the trending page's badge with a NotificationCount's text, and
 * hides it when the value is null or the text is "0".
 */
package app.feed;

import android.view.View;

import androidx.lifecycle.Observer;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import app.notify.NotificationCount;

import java.util.Objects;

public final class TrendingBadgeObserver implements Observer {
    public final TrendingFollowingPage page;

    public TrendingBadgeObserver(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public final void onChanged(Object value) {
        TrendingFollowingPage activity = this.page;
        NotificationCount count = (NotificationCount) value;
        Objects.requireNonNull(activity);
        // Only the exact text "0" hides the badge; a value such as "00" is still shown.
        if (count != null && !count.countText.equals("0")) {
            activity.popularText.setVisibility(View.VISIBLE);
            activity.popularText.setText(count.countText);
        } else {
            activity.popularText.setVisibility(View.GONE);
        }

    }
}
