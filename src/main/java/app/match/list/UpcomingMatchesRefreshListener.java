package app.match.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh for upcoming matches: resets paging, builds a fresh list and adapter, then
 * refetches.
 */
public final class UpcomingMatchesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UpcomingMatchesFragment fragment;

    @Override
    public final void onRefresh() {
        UpcomingMatchesFragment upcomingMatchesFragment = this.fragment;
        // Reset before the reload so the page counter starts over with the new list; a load still on
        // its way is cancelled, so that only the new one fills it.
        upcomingMatchesFragment.pageNumber = 0;
        if (upcomingMatchesFragment.queue != null) {
            upcomingMatchesFragment.queue.cancelAll(request -> true);
        }
        upcomingMatchesFragment.setupRecyclerView();
        upcomingMatchesFragment.loadMatches();
        upcomingMatchesFragment.swipeRefreshLayout.setRefreshing(false);
    }

    public UpcomingMatchesRefreshListener(UpcomingMatchesFragment upcomingMatchesFragment) {
        this.fragment = upcomingMatchesFragment;
    }
}
