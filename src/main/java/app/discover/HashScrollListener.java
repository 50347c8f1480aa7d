/*
 * Scroll listener that loads more shows for HashFragment. A drag arms the fragment's
 * scrolledToBottom flag. Once the visible range reaches within two items of the end while shows
 * are not loading, the listener clears the flag and calls fetchShows, so each drag triggers at
 * most one load.
 */
package app.discover;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HashScrollListener extends RecyclerView.OnScrollListener {
    public final HashFragment hashFragment;

    public HashScrollListener(HashFragment hashFragment) {
        this.hashFragment = hashFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            this.hashFragment.scrolledToBottom = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // The names are crossed: the first variable holds the visible child count and
            // childCount holds the first visible position. Example: 4 rows visible from position 6
            // with 12 items gives 10, which is at least 10, so shows load.
            int firstVisibleItemPosition = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int childCount = layoutManager.findFirstVisibleItemPosition();
            if (hashFragment.scrolledToBottom && !hashFragment.showsLoading) {
                int i2 = totalItemCount - 2;
                if (firstVisibleItemPosition + childCount >= i2) {
                    hashFragment.scrolledToBottom = false;
                    hashFragment.fetchShows(); // Load more data
                }
            }
        }
    }
}
