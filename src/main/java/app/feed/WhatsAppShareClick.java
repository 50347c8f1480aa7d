/*
 * Share click handler for a video row that acts only when the adapter has a listener fragment. It
 * logs an analytics event and a named user-action event, then sets the fragment's platform code
 * and target package. It increments the current item's mood count and shows it in
 * downloadCountText, then calls shareOnTimeline and checkPermissionAndDownload in that order.
 */
package app.feed;

import android.view.View;

import app.analytics.WebEngageEvents;

import app.model.Video;

import app.util.JarvisUtils;

public final class WhatsAppShareClick implements View.OnClickListener {
  public final Video item;
  public final FeedAdapter.VideoViewHolder holder;

  public WhatsAppShareClick(final FeedAdapter.VideoViewHolder holder, final Video item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    FeedAdapter.VideoViewHolder holder = this.holder;
    Video item = this.item;
    FeedAdapter.ActionListener listener = holder.adapter.listener;
    if (listener != null) {
      (new WebEngageEvents()).logSharedVideo(item);
      FollowingFeedFragment fragment = (FollowingFeedFragment) listener;
      // A failure while recording the event is printed, and the share continues.
      try {
        JarvisUtils.getUserActions(fragment.context).recordNamedEvent("Shared_on_whatsapp", item.id);
      } catch (Exception e) {
        e.printStackTrace();
      }
      fragment.platformCode = 5431;
      fragment.packageName = "com.whatsapp";
      try {
        // A current item is cast to Video and counted only when its getPosition returns 102 and a
        // video holder exists.
        if (fragment.feedAdapter.videoHolder != null && fragment.feedItems.get(fragment.currentPosition).getPosition() == 102) {
          Video video = (Video) fragment.feedItems.get(fragment.currentPosition);
          // mood holds a number as text, so "7" becomes "8". A non-numeric mood throws
          // NumberFormatException, which the outer catch handles: the text update is skipped, but
          // the share still goes ahead.
          video.mood = "" + (Integer.parseInt(video.mood) + 1);
          FeedAdapter.VideoViewHolder videoViewHolder = fragment.feedAdapter.videoHolder;
          String counterText = video.mood;

          try {
            videoViewHolder.downloadCountText.setText(counterText);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      fragment.shareOnTimeline("whatsapp_share", item);
      fragment.checkPermissionAndDownload(item);
    }
  }
}
