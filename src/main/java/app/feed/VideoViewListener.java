/*
 * A single-method callback, so a lambda can implement it.
 */
package app.feed;

/**
 * Told when the feed's current video view should show (true) or not, so the page can swap the
 * thumbnail for the player.
 */
public interface VideoViewListener {
    void onVideoViewToggled(boolean visible);
}
