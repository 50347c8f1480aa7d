/*
 * Runnable that calls notifyDataSetChanged on the fragment's feedAdapter.
 */
package app.feed;

public final class NotifyDataRunnable implements Runnable {
    public final FollowingFeedFragment page;

    public NotifyDataRunnable(FollowingFeedFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.feedAdapter.notifyDataSetChanged();
    }
}
