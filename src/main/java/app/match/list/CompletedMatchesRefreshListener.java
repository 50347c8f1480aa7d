/*
 * Handles a pull-to-refresh on the completed-matches list by swapping in an empty list and adapter
 * and sending a new load. The swipe spinner is cleared at once, so the fragment's progress bar
 * shows the load instead.
 */
package app.match.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CompletedMatchesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CompletedMatchesFragment fragment;

    @Override
    public final void onRefresh() {
        CompletedMatchesFragment completedMatchesFragment = this.fragment;
        completedMatchesFragment.setupRecyclerView();
        completedMatchesFragment.loadMatches();
        completedMatchesFragment.swipeRefreshLayout.setRefreshing(false);
    }

    public CompletedMatchesRefreshListener(CompletedMatchesFragment completedMatchesFragment) {
        this.fragment = completedMatchesFragment;
    }
}
