/*
 * Plain holder for a label's icon, text and color strings.
 */
package app.model;

public class Label {
    public String icon;
    public String text;
    public String color;
}
