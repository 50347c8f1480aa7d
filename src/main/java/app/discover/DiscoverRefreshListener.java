/*
 * Pull-to-refresh handler for HashFragment. It resets paging and lists, re-adds two fixed header
 * rows, restarts the hashtag, campaign and show fetches, then stops the refresh spinner.
 */
package app.discover;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvovik.bolo.R;

import app.model.Tag;
import app.model.TagGroup;

public final class DiscoverRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HashFragment fragment;

    public DiscoverRefreshListener(HashFragment hashFragment) {
        this.fragment = hashFragment;
    }

    @Override
    public void onRefresh() {
        HashFragment hashFragment = this.fragment;
        // Both paging counters restart at 1, and popularCount is reset to 3 before any fetch
        // starts.
        hashFragment.page = 1;
        hashFragment.showsPage = 1;
        hashFragment.showsLoading = false;
        hashFragment.popularCount = 3;
        hashFragment.hashtags.clear();
        // Synthetic rows with negative types -10 and -9 are placed at positions 0 and 1, ahead of
        // any fetched hashtag row.
        Tag tag = new Tag();
        tag.text = hashFragment.getResources().getString(R.string.following_boloinyans);
        tag.type = "-10";
        hashFragment.hashtags.add(0, new TagGroup(tag, null));
        hashFragment.adapter.notifyDataSetChanged();
        Tag tag2 = new Tag();
        tag2.text = "My second favourite";
        tag2.type = "-9";
        hashFragment.hashtags.add(1, new TagGroup(tag2, null));
        hashFragment.adapter.notifyDataSetChanged();
        hashFragment.fetchHashtagVideos();
        hashFragment.campaigns.clear();
        hashFragment.fetchCampaigns();
        hashFragment.shows.clear();
        hashFragment.fetchShows();
        // The spinner is switched off as soon as the fetches have been started.
        hashFragment.swipeRefresh.setRefreshing(false);
    }
}
