/*
 * Serializable feed entry holding an id, a title, a body, an image URL, a link and a list of
 * UserTag values. As a PositionProvider it always reports the constant 101.
 */
package app.feed;

import java.io.Serializable;
import java.util.List;

public class FeedItem implements Serializable, PositionProvider {
  public final Long id;
  public final String title, body, imageUrl, link;
  public final List<UserTag> tags;

  public FeedItem(Long id, String title, String body, String imageUrl, String link, Long userId, List<UserTag> tags) {
    this.id = id;
    this.title = title;
    this.body = body;
    this.imageUrl = imageUrl;
    this.link = link;
    this.tags = tags;
  }

  @Override public int getPosition() {
    return 101;
  }
}
