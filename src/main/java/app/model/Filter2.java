/*
 * Serializable filter option: key, name, value and owning category, plus enabled and selected
 * flags.
 */
package app.model;

import java.io.Serializable;

public class Filter2 implements Serializable {
    public String key;
    public String name;
    public String value;
    public String category;
    public boolean enabled;
    public boolean selected;
}
