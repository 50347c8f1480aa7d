/*
 * Forwards a click to the hosting page's add-video button, so both views trigger the same action.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class ProxyClickListener implements View.OnClickListener {
    public final FollowingFeedFragment fragment;

    public ProxyClickListener(FollowingFeedFragment followingfeedfragment) {
        this.fragment = followingfeedfragment;
    }

    @Override
    public final void onClick(View view) {
        FollowingFeedFragment.Marker callback = fragment.pageListener;
        if (callback != null) {
            // The page listener is assumed to be the trending page; nothing happens if the
            // listener or its button is missing.
            ImageView proxyImage = ((TrendingFollowingPage) callback).addVideoButton;
            if (proxyImage != null) {
                proxyImage.performClick();
            }
        }
    }
}
