package app.textedit.listeners;

/** Dismisses the picker dialog and forwards the selected position to its callback. */
public final class ItemSelectListener implements ColorPickerDialog.ColorSelectListener {

  /**
   * The dialog owns the callback this listener forwards to.
   */
  public final ItemPickerDialog dialog;

  public ItemSelectListener(ItemPickerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onColorSelected(int pos) {
    // With no callback set the dialog stays open and the selection is dropped.
    if (dialog.listener != null) {
      dialog.dismiss();
      dialog.listener.onColorChanged(pos);
    }
  }
}
