/*
 * Dialog button handler that closes the editor page by calling its finish method, whichever button
 * was pressed.
 */
package app.textedit.listeners;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.video_edit.EditImagePage;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    public final EditImagePage editor;

    public FinishClickListener(EditImagePage editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.editor.finish();
    }
}
