package app.discover;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: clears the list and reloads.
 */
public final class CategoryRefreshListener
implements SwipeRefreshLayout.OnRefreshListener {
    public final CategoryFragment state;

    @Override
    public final void onRefresh() {
        this.state.loadMoreBar.setVisibility(0);
        this.state.videos.clear();
        // Set to 2, the page number after the first load.
        this.state.pageNumber = 2;
        this.state.videoAdapter.notifyDataSetChanged();
        this.state.loadCategory();
        this.state.swipeRefresh.setRefreshing(false);
    }

    public CategoryRefreshListener(CategoryFragment categoryFragment) {
        this.state = categoryFragment;
    }
}
