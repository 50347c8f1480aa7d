/*
 * Serializable value holding a tagged user's id, name, username and picture; FeedItem keeps a list
 * of these.
 */
package app.feed;

import java.io.Serializable;

public class UserTag implements Serializable {
  public final Long id;
  public final String name, username, picture;

  public UserTag(Long id, String name, String username, String picture) {
    this.id = id;
    this.name = name;
    this.username = username;
    this.picture = picture;
  }
}
