/*
 * Handles swipe-to-refresh on a category. It empties the video list, resets paging and reloads the
 * category from scratch.
 */
package app.discover;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CategoryRefreshListener
implements SwipeRefreshLayout.OnRefreshListener {
    public final CategoryFragment state;

    @Override
    public final void onRefresh() {
        this.state.progressBar.setVisibility(View.VISIBLE);
        this.state.videoList.clear();
        // Paging restarts at 2, and TopicsResponseListener increments this value after each page
        // it handles.
        this.state.pageNumber = 2;
        this.state.categoryVideosAdapter.notifyDataSetChanged();
        this.state.loadCategory();
        // The swipe spinner is stopped at once, and progressBar shows progress while loadCategory
        // runs.
        this.state.refreshLayout.setRefreshing(false);
    }

    public CategoryRefreshListener(CategoryFragment categoryFragment) {
        this.state = categoryFragment;
    }
}
