/*
 * Dialog button handler that saves the editor's picture through its saveImage method, whichever
 * button was pressed.
 */
package app.textedit.listeners;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.video_edit.EditImagePage;

public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final EditImagePage editor;

    public ResetClickListener(EditImagePage editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.editor.saveImage();
    }
}
