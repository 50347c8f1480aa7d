/*
 * Holds a position and a label as two plain public fields.
 */
package app.audio;

public class ActionOption {
    public int position;
    public String label;
}
