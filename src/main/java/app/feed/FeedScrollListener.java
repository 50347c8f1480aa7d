/*
 * Scroll listener that drives both playback and paging for the feed. A drag marks the fragment as
 * ready to load. When scrolling stops, the first visible item becomes the current item, comments
 * close, and the matching view holder is handed to the adapter and played. onScrolled asks for the
 * next page once the user is within two items of the end, gated by isLoading and isRequestPending.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.helpers.AppHelpers;

import timber.log.Timber;
import app.analytics.WebEngageEvents;

public class FeedScrollListener extends RecyclerView.OnScrollListener {
  public final FollowingFeedFragment page;

  public FeedScrollListener(final FollowingFeedFragment page) {
    this.page = page;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    // RecyclerView reports 1 for dragging and 0 for idle; setting isLoading only on a drag means
    // paging follows a user gesture, not a layout change.
    if (newState == 1) {
      this.page.isLoading = true;
    } else if (newState == 0) {
      int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
      Timber.tag("Test_Player").d(AppHelpers.buildMixed("onScrollStateChanged: ", position, " ")
       .append(page.currentPosition).toString());
      // findFirstVisibleItemPosition returns -1 when nothing is laid out, and an unchanged
      // position needs no rebinding.
      if (position < 0) {
        return;
      }

      FollowingFeedFragment fragment = this.page;
      if (position == fragment.currentPosition) {
        return;
      }

      // Only forward scrolling away from an item whose getPosition() is 101 logs a skip with the
      // elapsed time and calls skipBrandPartnerAd; scrolling backwards does neither.
      if (position > fragment.currentPosition) {
        try {
          PositionProvider current = fragment.currentItem;
          if (current != null && current.getPosition() == 101) {
            fragment = this.page;
            FeedItem adItem = (FeedItem) fragment.currentItem;
            new WebEngageEvents().logAdStopVideoEvent("skip", adItem.id, String.valueOf(this.page.elapsedTime));
            FollowingFeedFragment.skipBrandPartnerAd(this.page, adItem);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      fragment = this.page;
      fragment.currentPosition = position;
      Timber.tag("Test_Player").i("Diwali 1 current_item_position %s", fragment.currentPosition);
      fragment.currentItem = fragment.feedItems.get(fragment.currentPosition);
      this.page.closeComments();
      // One holder field is set and the other nulled. A null holder, such as one not yet bound,
      // leaves the item current but starts no playback.
      if (this.page.currentItem.getPosition() == 102) {
        FeedAdapter.VideoViewHolder holder = (FeedAdapter.VideoViewHolder) page.feedList.findViewHolderForAdapterPosition(position);
         if (holder != null){
           Timber.tag("Test_Player").d("onScrollStateChanged holder: %s", holder.position);
           page.feedAdapter.videoHolder = holder;
           page.feedAdapter.sponsoredHolder = null;
           page.playCurrentVideo();
         }

      } else if (this.page.currentItem.getPosition() == 101) {
          FeedAdapter.SponsoredViewHolder ad_holder = (FeedAdapter.SponsoredViewHolder) page.feedList.findViewHolderForAdapterPosition(position);
            if (ad_holder != null){
              Timber.tag("Test_Player").d("onScrollStateChanged ad_holder: %s", ad_holder.position);
              page.feedAdapter.sponsoredHolder = ad_holder;
              page.feedAdapter.videoHolder = null;
              page.playCurrentVideo();
            }
      }
    }

  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int visibleCount = layoutManager.getChildCount();
    int totalCount = layoutManager.getItemCount();
    int firstVisible = layoutManager.findFirstVisibleItemPosition();
    FollowingFeedFragment fragment = this.page;
    if (fragment.isLoading && !fragment.isRequestPending) {
      // Example: 2 visible children starting at position 8 in a list of 10 gives 10 >= 8, so the
      // next page loads and isLoading stays false until the next drag.
      if (visibleCount + firstVisible >= totalCount - 2) {
        fragment.isLoading = false;
        fragment.loadPopularVideos();
      }
    }

  }
}
