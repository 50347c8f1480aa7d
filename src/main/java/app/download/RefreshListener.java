/*
 * Swipe-to-refresh handler that restarts the challenge page at page 1 with an empty list and
 * fetches the challenge details again.
 */
package app.download;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.VideoThumbnailAdapter;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChallengePage page;

    @Override
    public final void onRefresh() {
        ChallengePage page = this.page;
        // The reset is skipped while a request is loading, so that request's results are not mixed
        // into a cleared list.
        if (!page.isLoading) {
            page.allLoaded = false;
            page.page = 1;
            try {
                page.videos.clear();
                page.mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                page.mAdapter = new VideoThumbnailAdapter(page, page.videos, page.userId);
                page.vbList.setLayoutManager(page.gridLayoutManager);
                page.vbList.setAdapter(page.mAdapter);
            }
            page.fetchChallengeDetails();
        }
        // Always runs, so the spinner stops even when the refresh was skipped.
        page.swipeRefreshLayout.setRefreshing(false);
    }

    public RefreshListener(ChallengePage page) {
        this.page = page;
    }

}
