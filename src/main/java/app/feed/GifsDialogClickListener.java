package app.feed;

import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

/**
 * Opens the GIF picker from the comment area, setting up the GIF client once.
 */
public final class GifsDialogClickListener implements View.OnClickListener {
    public final FollowingFeedFragment fragment;

    public GifsDialogClickListener(FollowingFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        TrendingFollowingPage listener = (TrendingFollowingPage) fragment.pageListener;
        // Set before showing so the page knows an incoming pick belongs to this request.
        listener.awaitingGif = true;
        // Configured only on first use; later taps reuse the stored client.
        if (listener.gifCore == null) {
            listener.gifCore = b.b.a.a.c.d_4;
            listener.gifCore.a(listener, "YOUR_GIPHY_API_KEY", false);
        }

        b.b.a.a.a.b_2 gifsDialog = new b.b.a.a.a.b_2();
        gifsDialog.show(listener.getSupportFragmentManager(), "gifs_dialog");
    }
}
