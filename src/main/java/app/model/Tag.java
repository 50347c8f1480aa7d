/*
 * Serializable tag with text, type, slug, color, image URL and creation time string.
 */
package app.model;

import java.io.Serializable;

public class Tag implements Serializable {
    public String text;
    public String type;
    public String slug;
    public String color;
    public String imageUrl;
    public String createdAt;
}
