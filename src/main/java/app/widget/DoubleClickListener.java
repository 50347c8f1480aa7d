/*
 * Splits clicks on a view into single and double clicks by timing, for subclasses to handle.
 */
package app.widget;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
  public long lastClickTime = 0;

  // Two clicks within 300 ms count as a double click.
  @Override
  public void onClick(View view) {
    long clickTime = System.currentTimeMillis();
    // The first click of a pair always fires onSingleClick, because the double click is only known
    // when the second click arrives.
    if (clickTime - lastClickTime < 300) {
      onDoubleClick(view);
      lastClickTime = 0;
    } else {
      onSingleClick(view);
    }
    lastClickTime = clickTime;
  }

  public abstract void onSingleClick(View view);

  public abstract void onDoubleClick(View view);
}
