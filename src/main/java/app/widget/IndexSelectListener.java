/*
 * Callback through which the suggestion lists report the position a user picks.
 */
package app.widget;

public interface IndexSelectListener {
  void onPositionSelected(int position);
}
