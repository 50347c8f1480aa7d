/*
 * Turns a tap on one of a sponsored item's buttons into an action: open the order screen, open a
 * brand page, skip ahead in the landing page's feed, or open an install link. Each handled action
 * then logs an ad-stop event with the ad id and the landing page's pending play time.
 */
package app.player.listener;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import app.feed.FeedItem;
import app.feed.UserTag;

import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.BrandPage;
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity;
import com.dorvovik.dorvovik.landing.LandingPage;
import app.analytics.WebEngageEvents;

// Handles the ad buttons; the button's tag tells which action to run
public final class AdClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.SponsoredHolder adHolder;
    public final Button button;
    public final FeedItem ad;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.SponsoredHolder adHolder = this.adHolder;
        Button button = this.button;
        FeedItem ad = this.ad;
        // The tag must be a UserTag. Its username field holds the action, and its name field holds
        // the brand id or the install link, depending on the action.
        UserTag tag = (UserTag) button.getTag();
        String action = tag.username;
        // An action not listed here falls to default and does nothing, and no event is logged.
        switch (action) {
            case "shop_now":
                // Opens the order screen keyed by this ad's id.
                adHolder.adapter.context.startActivity(new Intent(adHolder.adapter.context, OrderActivity.class).putExtra("ad_id", ad.id));
                // Assumes the host is a LandingPage; the play time is sent as a string.
                new WebEngageEvents().logAdStopVideoEvent("shop_now", ad.id, String.valueOf(((LandingPage) adHolder.adapter.host).pendingTime));
                break;
            case "skip":
                {
                    timber.log.Timber.tag("PlayerAdapter").i("skip clicked");
                    PlayerAdapter.PlayerHost host = adHolder.adapter.host;
                    if (host != null) {
                        // The target is the ad's own adapter position plus one. For example, an ad
                        // at 4 skips to 5.
                        int next = adHolder.position + 1;
                        LandingPage page = (LandingPage) host;
                        page.currentIndex = next;
                        // The position is set first because scrolling reads currentIndex.
                        page.scrollToCurrentPosition();
                    }
                    new WebEngageEvents().logAdStopVideoEvent("skip", ad.id, String.valueOf(((LandingPage) adHolder.adapter.host).pendingTime));
                    // Besides the ad-stop event, the skip is reported to brand partnership
                    // tracking with the status "skipped".
                    adHolder.trackBrandPartner(ad, "skipped");
                    break;
                }
            case "brand_partner":
                adHolder.adapter.context.startActivity(new Intent(adHolder.adapter.context, BrandPage.class).putExtra("brand_id", tag.name)
                        .putExtra("landing_source", "ad"));
                new WebEngageEvents().logAdStopVideoEvent("brand_partner", ad.id, String.valueOf(((LandingPage) adHolder.adapter.host).pendingTime));
                // tag.name is parsed as a long here, so a brand id that is not numeric throws
                // after the brand page has already been started.
                new WebEngageEvents().logBrandPartnerEvent("clicked", Long.parseLong(tag.name), "ad");
                break;
            case "install_now":
                {
                    // tag.name is treated as a URI and opened with a generic view intent, so the
                    // system picks the app that handles it.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(tag.name));
                    adHolder.adapter.context.startActivity(intent);
                    new WebEngageEvents().logAdStopVideoEvent("install_now", ad.id, String.valueOf(((LandingPage) adHolder.adapter.host).pendingTime));
                    break;
                }
            default:
                break;
        }
    }

    public AdClickListener(PlayerAdapter.SponsoredHolder adHolder, Button button, FeedItem ad) {
        super();
        this.adHolder = adHolder;
        this.button = button;
        this.ad = ad;
    }
}
