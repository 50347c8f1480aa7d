/*
 * Callback that reports the index of a clicked item to its listener.
 */
package app.widget;

public interface IndexClickListener {
  void onIndexSelected(int index);
}
