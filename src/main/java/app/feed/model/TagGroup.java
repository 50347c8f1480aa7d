/*
 * Serializable holder pairing a title with its list of tag items.
 */
package app.feed.model;

import java.io.Serializable;
import java.util.List;

public class TagGroup implements Serializable {
    public String title;
    public List<TagItem> tags;
}
