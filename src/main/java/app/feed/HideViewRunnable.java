/*
 * Runnable that sets the owner's duplicateText view to GONE; because it touches a view, it has to
 * run on the main thread.
 */
package app.feed;

import android.view.View;

// Task that hides a transient overlay.
public final class HideViewRunnable implements Runnable {
    public final FollowingFeedFragment owner;

    public HideViewRunnable(FollowingFeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.duplicateText.setVisibility(View.GONE);
    }
}
