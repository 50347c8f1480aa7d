/*
 * Each click advances the dialog's shared alignIndex and moves the text field inside its
 * RelativeLayout to the matching side, then swaps the button icon to match. SubmitTextListener
 * later passes the same index on, and TextStyleListener turns 1 and 2 into start and end gravity.
 */
package app.textedit.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.R;

/** Cycles the text alignment between left, right and center. */
public final class AlignCycleListener implements View.OnClickListener {

  public final TextEditDialog editor;

  public AlignCycleListener(TextEditDialog editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    // The index runs 1 (left), then 2 (right); any other value means center and resets it to 0, so
    // clicks from 0 go left, right, center, left.
    editor.alignIndex++;
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) editor.editText.getLayoutParams();
    if (editor.alignIndex == 1) {
      // Passing 0 removes a rule, so the other two placements are cleared before one is added.
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      editor.alignButton.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.ic_baseline_format_align_left_24, 0, 0, 0);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    } else if (editor.alignIndex == 2) {
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      editor.alignButton.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.ic_baseline_format_align_right_24, 0, 0, 0);
    } else {
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      editor.alignIndex = 0;
      editor.alignButton.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.ic_baseline_format_align_center_24, 0, 0, 0);
    }
  }
}
