package app.listeners;

import android.view.View;

import app.ui.dialog.DialogUtils;

import com.dorvovik.dorvovik.BaseCameraActivity;

/**
 * Click listener for the delete-clip view in the {@link BaseCameraActivity}; asks whether to
 * delete the last clip.
 */
public final class DeleteClipClickListener implements View.OnClickListener {
  public final BaseCameraActivity activity;

  public DeleteClipClickListener(BaseCameraActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    BaseCameraActivity activity = this.activity;
    // The code 101 identifies this dialog in the activity's callback; the activity serves as both
    // context and listener.
    DialogUtils.showAlertDialog(101, activity, activity, "Delete Clip",
        "Are you sure you want to delete the last clip?", "No", "Delete", "Save to Drafts");
  }
}
