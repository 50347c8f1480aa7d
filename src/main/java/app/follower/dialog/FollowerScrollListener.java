/*
 * Requests the next follower page when a drag brings the last loaded row into view.
 */
package app.follower.dialog;

import androidx.recyclerview.widget.RecyclerView;

public class FollowerScrollListener extends RecyclerView.OnScrollListener {
    public final FollowerDialogFragment fragment;


    public FollowerScrollListener(FollowerDialogFragment f) {
        this.fragment = f;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 1 is RecyclerView's dragging state, so loading is armed only after the user drags
        // the list.
        if (newState == 1) {
            this.fragment.isScrolling = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = this.fragment.layoutManager.getChildCount();
        int totalItemCount = this.fragment.layoutManager.getItemCount();
        int pastVisibleItems = this.fragment.layoutManager.findFirstVisibleItemPosition();
        // Fires when the last row is shown, e.g. 15 items, first visible position 10 and 5 rows on
        // screen: 10 + 5 == 15.
        if (this.fragment.isScrolling && visibleItemCount + pastVisibleItems == totalItemCount) {
            this.fragment.isScrolling = false;
            this.fragment.fetchFollowers();
        }
    }
}
