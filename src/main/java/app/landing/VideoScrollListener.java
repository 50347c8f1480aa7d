/*
 * Scroll listener on the player RecyclerView that drives both playback and paging through shared
 * LandingPage fields. When the list comes to rest, it moves currentIndex and currentItem to the
 * first visible row, resets the comment UI and starts playback on that row's view holder. While
 * scrolling, it starts the next feed load near the end of the list. That load fires only once per
 * drag, because it consumes the userScrolling flag that a drag start sets. The challenge path also
 * checks requestInFlight, so only one page request is outstanding at a time.
 */
package app.landing;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedItem;
import app.model.Post;
import app.player.listener.PlayerAdapter;
import app.util.helpers.AppHelpers;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;
import app.analytics.WebEngageEvents;

/**
 * Switches playback to the newly visible item and loads more items near the end of the feed.
 */
public class VideoScrollListener extends RecyclerView.OnScrollListener {

    public final LandingPage page;

    /**
     * Created on the first challenge-page request and reused for later ones.
     */
    private RequestQueue queue;

    public VideoScrollListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 1 is RecyclerView's dragging state, which arms userScrolling for onScrolled. State
        // 2 (settling) is ignored, and only 0 (idle) goes on.
        if (newState == 1) {
            page.userScrolling = true;
            return;
        }
        if (newState != 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        timber.log.Timber.tag("popularVideoPl").d(AppHelpers.buildMixed("onScrollStateChanged: ", firstVisible, " ").append(page.currentIndex).toString());
        // findFirstVisibleItemPosition returns a negative value (NO_POSITION) when no row is laid
        // out.
        if (firstVisible < 0) {
            return;
        }
        int previousIndex = page.currentIndex;
        // Coming to rest on the same row leaves playback and comments untouched.
        if (firstVisible == previousIndex) {
            return;
        }
        // Only a forward move away from an item reporting 101 logs the skip event, with
        // page.pendingTime as the time value. A failure there is caught, so the switch still
        // happens.
        if (firstVisible > previousIndex) {
            try {
                if (page.currentItem != null && page.currentItem.getPosition() == 101) {
                    new WebEngageEvents().logAdStopVideoEvent("skip", ((FeedItem) page.currentItem).id, String.valueOf(page.pendingTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            PlayerAdapter playerAdapter = page.adapter;
            if (playerAdapter != null) {
                playerAdapter.showOverlays();
            }
            page.commentsVisible = false;
            page.userCommentLayout.setVisibility(View.GONE);
            page.commentPanel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comment selection and list are reset because they belonged to the previous item,
        // which playingItem now holds.
        page.commentId = "";
        page.playingItem = page.currentItem;
        page.currentIndex = firstVisible;
        page.currentItem = page.items.get(firstVisible);
        ArrayList<Post> comments = page.comments;
        if (comments != null) {
            comments.clear();
        }
        timber.log.Timber.tag("popularVideoPl").d(AppHelpers.buildMixed("onScrollStateChanged: ", firstVisible, " ").append(page.currentIndex).toString());
        // Items reporting 102 are bound through a VideoHolder and clear the sponsored holder;
        // those reporting 101 use a SponsoredHolder and clear the video holder. If the holder is
        // not attached yet, nothing plays, although index and item are already updated.
        if (page.currentItem.getPosition() == 102) {
            PlayerAdapter.VideoHolder holder = (PlayerAdapter.VideoHolder) page.playerRecycler.findViewHolderForAdapterPosition(firstVisible);
            if (holder != null) {
                timber.log.Timber.tag("popularVideoPl").d("onScrollStateChanged holder: %s", holder.itemView);
                PlayerAdapter playerAdapter = page.adapter;
                playerAdapter.activeHolder = holder;
                playerAdapter.activeSponsoredHolder = null;
                page.playVideo();
                return;
            }
            return;
        }
        if (page.currentItem.getPosition() == 101) {
            PlayerAdapter.SponsoredHolder adHolder = (PlayerAdapter.SponsoredHolder) page.playerRecycler.findViewHolderForAdapterPosition(firstVisible);
            if (adHolder != null) {
                timber.log.Timber.tag("popularVideoPl").d("onScrollStateChanged ad_holder: %s", adHolder.itemView);
                PlayerAdapter playerAdapter = page.adapter;
                playerAdapter.activeSponsoredHolder = adHolder;
                playerAdapter.activeHolder = null;
                page.playVideo();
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
        // Example: with 20 items, 2 visible rows and the first at 16, 2 + 16 = 18 is at least 18,
        // so a load starts. Resetting userScrolling stops later scroll events of the same drag
        // from repeating it.
        if (page.userScrolling && visibleCount + firstVisible >= totalCount - 2) {
            page.userScrolling = false;
            String challengeHash = page.challengeHash;
            // Without a challenge hash, the source is the category feed if there is a category,
            // then popular videos if there is no userId, else that user's videos. These calls do
            // not check requestInFlight here.
            if (challengeHash == null || challengeHash.isEmpty()) {
                if (page.category != null) {
                    page.loadFeed();
                } else if (page.userId == null || page.userId.isEmpty()) {
                    page.loadPopularVideos();
                } else {
                    page.loadUserVideos();
                }
            } else if (!page.requestInFlight) {
                timber.log.Timber.tag("popularVideoPl").d("topic_page: %s", Integer.valueOf(page.pageNumber));
                String url = "https://www.clipapp.example/api/v1/get_challenge/?page=" + page.pageNumber
                        + "&challengehash=" + page.challengeHash + "&language_id=" + page.languageId;
                timber.log.Timber.tag("popularVideoPl").d("fetchVideoBytes: %s", url);
                if (queue == null) {
                    queue = Volley.newRequestQueue(page);
                }
                AuthHeaderRequest request = new AuthHeaderRequest(page, Request.Method.GET, url, new VideoFetchResponseListener(page), new VideoBytesErrorListener(page));
                // The flag is set before enqueueing, so scroll events that arrive before the
                // response cannot start a second request.
                page.requestInFlight = true;
                queue.add(request);
            }
        }
    }
}
