/*
 * Loads more comments when a drag scroll reaches the end of the list. A drag arms the fragment's
 * isLoading flag, and reaching the last item disarms it and may trigger a load, so there is at
 * most one load per drag.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Video;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final FollowingFeedFragment fragment;

    public LoadMoreScrollListener(FollowingFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
        if (i == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.isLoading = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j) {
        super.onScrolled(recyclerview, i, j);
        LinearLayoutManager linearlayoutmanager = (LinearLayoutManager) recyclerview.getLayoutManager();
        // The three counts detect the end: for example, 5 visible children starting at position 15
        // of 20 items gives 5 + 15 == 20.
        int k = linearlayoutmanager.getChildCount();
        int l = linearlayoutmanager.getItemCount();
        int i1 = linearlayoutmanager.findFirstVisibleItemPosition();
        if (fragment.isLoading && k + i1 == l) {
            fragment.isLoading = false;
            // A load happens only while totalComments exceeds suggestionItems.size() - 1 and the
            // current item reports position 102; the item is then cast to Video.
            if (fragment.totalComments > fragment.suggestionItems.size() - 1 && fragment.currentItem.getPosition() == 102) {
                fragment.loadComments((Video) fragment.currentItem);
            }

        }
    }
}
