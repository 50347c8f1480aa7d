package app.textedit.listeners;

import app.adapters.FontAdapter;

/** Font selection listener bound to the text edit dialog. */
public final class TextEditorCallback implements FontAdapter.FontSelectListener {

  /**
   * Holds the dialog but overrides no methods.
   */
  public final TextEditDialog editor;

  public TextEditorCallback(TextEditDialog editor) {
    this.editor = editor;
  }
}
