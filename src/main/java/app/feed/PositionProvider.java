/*
 * Exposes a single int via getPosition, with no other contract here.
 */
package app.feed;

public interface PositionProvider {
    int getPosition();
}
