/*
 * Scroll listener for the full-screen player list. Dragging sets userScrolling. When scrolling
 * stops on a new first visible item, it logs a skip if a forward scroll left a 101-position item,
 * makes the new item current, clears the comment list, points the adapter at the matching holder
 * and calls playVideo. While the user is dragging, reaching the last item loads the next page from
 * popular videos, user videos or the category feed, depending on page state. userScrolling is then
 * reset, so only one load fires per drag.
 */
package app.landing;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.WebEngageEvents;
import app.feed.FeedItem;
import app.model.Post;
import app.player.listener.PlayerAdapter;
import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

public class PlayerScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The landing page is reached through owner.landingPage.
     */
    public final LandingPage.PlayerListSetup owner;

    public PlayerScrollListener(final LandingPage.PlayerListSetup owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 1 is SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE; settling (2) is ignored.
        if (newState == 1) {
            this.owner.landingPage.userScrolling = true;
        }
        else if (newState == 0) {
            final int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            timber.log.Timber.tag("popularVideoPl").d("onScrollStateChanged: " + firstVisible + " " + this.owner.landingPage.currentIndex);
            // findFirstVisibleItemPosition returns NO_POSITION (-1) when nothing is laid out, and
            // in that case nothing changes.
            if (firstVisible < 0) {
                return;
            }
            final LandingPage landingPage = this.owner.landingPage;
            final int currentIndex = landingPage.currentIndex;
            // Coming to rest on the same item leaves playback as it is.
            if (firstVisible == currentIndex) {
                return;
            }
            // Only a forward move counts as a skip; scrolling back past such an item logs nothing.
            // Failures while logging are caught, so the switch still happens.
            if (firstVisible > currentIndex) {
                try {
                    // 101 marks an ad item
                    if (landingPage.currentItem != null && landingPage.currentItem.getPosition() == 101) {
                        final FeedItem feedItem = (FeedItem) landingPage.currentItem;
                        new WebEngageEvents().logAdStopVideoEvent("skip", feedItem.id, String.valueOf(landingPage.pendingTime));
                        LandingPage.reportBrandPartnerSkip(landingPage, feedItem);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The old current item is saved as playingItem before the index and item are replaced.
            // Moving from index 3 to 4 stores item 3 here and then loads items.get(4).
            landingPage.playingItem = landingPage.currentItem;
            landingPage.currentIndex = firstVisible;
            landingPage.currentItem = landingPage.items.get(firstVisible);
            // The comments belong to the item just left, so they are dropped.
            final ArrayList<Post> comments = landingPage.comments;
            if (comments != null) {
                comments.clear();
            }
            if (landingPage.currentItem.getPosition() == 102) {
                // If no holder is bound at that position, the new index and item stay set but
                // playVideo is not called.
                final PlayerAdapter.VideoHolder fullScreenHolder = (PlayerAdapter.VideoHolder) landingPage.playerRecycler.findViewHolderForAdapterPosition(firstVisible);
                if (fullScreenHolder != null) {
                    timber.log.Timber.tag("popularVideoPl").d("onScrollStateChanged holder: %s", fullScreenHolder.itemView);
                    final PlayerAdapter adapter = landingPage.adapter;
                    // One of activeHolder and activeSponsoredHolder is set and the other is nulled
                    // before playVideo is called.
                    adapter.activeHolder = fullScreenHolder;
                    adapter.activeSponsoredHolder = null;
                    landingPage.playVideo();
                }
            }
            else if (landingPage.currentItem.getPosition() == 101) {
                final PlayerAdapter.SponsoredHolder adHolder = (PlayerAdapter.SponsoredHolder) landingPage.playerRecycler.findViewHolderForAdapterPosition(firstVisible);
                if (adHolder != null) {
                    timber.log.Timber.tag("popularVideoPl").d("onScrollStateChanged ad_holder: %s", adHolder.itemView);
                    final PlayerAdapter adapter2 = landingPage.adapter;
                    adapter2.activeSponsoredHolder = adHolder;
                    adapter2.activeHolder = null;
                    landingPage.playVideo();
                }
            }
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The counts come from the layout manager. With 3 children shown from index 7 of 10 items,
        // 3 + 7 == 10 triggers a load.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int visibleCount = linearLayoutManager.getChildCount();
        final int totalCount = linearLayoutManager.getItemCount();
        final int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        final LandingPage landingPage = this.owner.landingPage;
        // Load the next page once the end of the list is reached
        if (landingPage.userScrolling && visibleCount + firstVisible == totalCount) {
            landingPage.userScrolling = false;
            // A null category picks popular or user videos depending on whether userId is empty;
            // any category uses loadFeed.
            if (landingPage.category == null) {
                final String userId = landingPage.userId;
                if (userId == null || userId.isEmpty()) {
                    this.owner.landingPage.loadPopularVideos();
                }
                else {
                    this.owner.landingPage.loadUserVideos();
                }
            }
            else {
                landingPage.loadFeed();
            }
        }
    }
}
