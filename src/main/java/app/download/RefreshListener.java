package app.download;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.VideoThumbnailAdapter;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChallengePage page;

    @Override
    public final void onRefresh() {
        ChallengePage page = this.page;
        if (!page.isLoading) {
            page.isLastPage = false;
            page.pageNumber = 1;
            // If clearing or notifying the adapter throws, a fresh adapter is built over the same
            // list and reattached.
            try {
                page.videoList.clear();
                page.videoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                page.videoAdapter = new VideoThumbnailAdapter(page, page.videoList, page.videoSource);
                page.recyclerView.setLayoutManager(page.layoutManager);
                page.recyclerView.setAdapter(page.videoAdapter);
            }
            // Reloading starts again from page 1 with the end-of-list flag cleared.
            page.refreshTestUserFlag();
        }
        page.swipeRefreshLayout.setRefreshing(false);
    }

    public RefreshListener(ChallengePage page) {
        this.page = page;
    }

}
