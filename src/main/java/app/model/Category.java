/*
 * Serializable category entry with display fields and a selected flag for picking it in lists.
 */
package app.model;

import java.io.Serializable;

public class Category implements Serializable {
    public String title;
    public String slug;
    public String color;
    public String categoryId;
    public String parentCategory;
    public String image;
    public boolean selected;

    public Category() {
    }

    @Override
    public String toString() {
        // Builds a readable dump of the fields keyed by snake_case names, with categoryId under
        // the key id and selected under is_selected.
        return "Category{" +
                "title='" + title + '\'' +
                ", slug='" + slug + '\'' +
                ", color='" + color + '\'' +
                ", parent_category='" + null + '\'' +
                ", id='" + categoryId + '\'' +
                ", image='" + image + '\'' +
                ", is_selected=" + selected +
                '}';
    }
}
