/*
 * Opens the GIF picker. It marks the page as waiting for a GIF, configures the Giphy SDK on first
 * use per page, then shows a new picker dialog under the tag "gifs_dialog".
 */
package app.feed;

import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.views.GiphyDialogFragment;

public final class GifsDialogClickListener implements View.OnClickListener {
    public final FollowingFeedFragment fragment;

    public GifsDialogClickListener(FollowingFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        TrendingFollowingPage listener = (TrendingFollowingPage) fragment.pageListener;
        listener.awaitingGif = true;
        // gifCore doubles as a configured-once flag; later clicks reuse it without calling
        // configure again.
        if (listener.gifCore == null) {
            listener.gifCore = Giphy.INSTANCE;
            listener.gifCore.configure(listener, "YOUR_GIPHY_API_KEY", false);
        }

        GiphyDialogFragment gifsDialog = new GiphyDialogFragment();
        gifsDialog.show(listener.getSupportFragmentManager(), "gifs_dialog");
    }
}
