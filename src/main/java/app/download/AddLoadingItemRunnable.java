/*
 * Appends a null row to the challenge page's video adapter, then tells the grid that one item was
 * inserted at the end.
 */
package app.download;

import app.adapters.VideoThumbnailAdapter;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class AddLoadingItemRunnable implements Runnable {
    public final ChallengePage page;

    @Override
    public final void run() {
        VideoThumbnailAdapter videoThumbnailAdapter = this.page.mAdapter;
        videoThumbnailAdapter.items.add(null);
        // This runs after the add, so with 20 items the null sits at index 20 and
        // notifyItemInserted(20) points at it.
        videoThumbnailAdapter.notifyItemInserted(videoThumbnailAdapter.items.size() - 1);
    }

    public AddLoadingItemRunnable(ChallengePage page) {
        this.page = page;
    }

}
