/*
 * Serializable post with author, caption, location, like and comment counts, share link and flags;
 * deleted starts false.
 */
package app.model;

import java.io.Serializable;

public class Post implements Serializable {
    public User2 author;
    public String caption;
    public String location;
    public int likeCount, commentCount;
    public ShareLink link;
    public boolean verified;
    public boolean deleted = false;
}
