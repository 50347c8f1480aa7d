/*
 * Serializable key/value setting with a display label and visibility and enabled flags.
 */
package app.model;

import java.io.Serializable;

public class Setting implements Serializable {
    public String key;
    public String value;
    public String label;
    public boolean visible;
    public boolean enabled;

}
