/*
 * Passes an ad's fields straight to FeedItem. The action list is copied into a new ArrayList, so
 * later changes to the caller's list do not reach the item.
 */
package app.feed;

import java.util.List;

/**
 * An ad of the feed as the feed parser reads it: the ad's id, brand name and picture, video,
 * thumbnail, length and its action buttons. It is a FeedItem (position 101).
 */
public class AdClickTarget extends FeedItem {
    public AdClickTarget(Long adId, String brandName, String brandImage, String adVideo, String thumbnail,
                         Long adLength, List<? extends UserTag> actions) {
        super(adId, brandName, brandImage, adVideo, thumbnail, adLength, new java.util.ArrayList<>(actions));
    }
}
