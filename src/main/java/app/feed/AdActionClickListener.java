/*
 * Handles taps on a sponsored feed item's action button. It reads the button's UserTag: the
 * username field picks the action and the name field carries its argument. It then opens a brand
 * page, an order screen or an external link, or skips to the next video. Each branch that finds an
 * adapter listener also logs an ad-stop event with that listener's elapsed playback time, so the
 * listener must be a FollowingFeedFragment for those casts to succeed.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.BrandPage;
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity;
import app.analytics.WebEngageEvents;

public final class AdActionClickListener implements View.OnClickListener {
  public final FeedAdapter.SponsoredViewHolder holder;
  public final Button button;
  public final FeedItem item;

  @Override public final void onClick(View v) {
    FeedAdapter.SponsoredViewHolder holder = this.holder;
    Button button = this.button;
    FeedItem home_feed_item = this.item;
    int new_position;
    // The tag must be a UserTag set on the button beforehand. A null tag passes the cast but makes
    // the field reads below throw, and a tag of another type fails the cast.
    UserTag action_button_cast = (UserTag) button.getTag();
    String actionName = action_button_cast.username;
    String name = action_button_cast.name;
    FeedItem feed_item = home_feed_item;
    // An action name that matches none of the four cases does nothing, and switching on a null
    // username throws NullPointerException.
    switch (actionName) {
      case "brand_partner":
        Intent intent1;
        intent1 = new Intent(holder.adapter.context, BrandPage.class);
        holder.adapter.context.startActivity(intent1.putExtra("brand_id", name).putExtra("landing_source", "ad"));
        if (holder.adapter.listener != null) {
          new WebEngageEvents().logAdStopVideoEvent("brand_partner", feed_item.id, String.valueOf(((FollowingFeedFragment) holder.adapter.listener).elapsedTime));
        }
        // For brand_partner, name holds the brand id. If it does not parse as a long, this line
        // throws NumberFormatException after the brand page has already been started.
        new WebEngageEvents().logBrandPartnerEvent("clicked", Long.parseLong(name), "ad");
        break;
      case "shop_now":
        holder.adapter.context.startActivity(new Intent(holder.adapter.context, OrderActivity.class).putExtra("ad_id", feed_item.id));
        if (holder.adapter.listener != null) {
          new WebEngageEvents().logAdStopVideoEvent("shop_now", feed_item.id, String.valueOf(((FollowingFeedFragment) holder.adapter.listener).elapsedTime));
        }
        break;
      case "install_now":
        // For install_now, name is parsed as a URI and sent to whatever activity handles
        // ACTION_VIEW. If no activity handles it, startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(name));
        holder.adapter.context.startActivity(i);
        if (holder.adapter.listener != null) {
          new WebEngageEvents().logAdStopVideoEvent("install_now", feed_item.id, String.valueOf(((FollowingFeedFragment) holder.adapter.listener).elapsedTime));
        }
        break;
      case "skip":
        timber.log.Timber.tag("Test_Player").i("skip clicked");
        FeedAdapter.ActionListener listener = holder.adapter.listener;
        if (listener != null) {
          new_position = holder.position + 1;
          ((FollowingFeedFragment) listener).playNextVideo();
        }
        // This logging call casts the listener to FollowingFeedFragment, so like the move above it
        // runs only when a listener is set.
        if (listener != null) {
          new WebEngageEvents().logAdStopVideoEvent("skip", feed_item.id, String.valueOf(((FollowingFeedFragment) listener).elapsedTime));
        }
        // A skip always records a skipped brand-partner event through the holder, whether or not a
        // listener was present.
        holder.trackBrandPartnerEvent(feed_item, "skipped");
        break;
    }
  }

  public AdActionClickListener(FeedAdapter.SponsoredViewHolder holder, Button button, FeedItem home_feed_item) {
    this.holder = holder;
    this.button = button;
    this.item = home_feed_item;
  }
}
