/*
 * Serializable record for one tag: id, name, label and a count.
 */
package app.feed.model;

import java.io.Serializable;

public class TagItem implements Serializable {
    public String id;
    public String name;
    public String label;
    public long count;
}
