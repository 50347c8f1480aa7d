/*
 * Decodes the dialog's source file on a background thread by creating the AudioProcessor with the
 * dialog's progress callback, then wraps it in an AudioPlayerWrapper stored as the dialog's
 * cursor. On a null result or an exception it dismisses the progress dialog and posts a no-op to
 * uiHandler. On success it posts ResetPositionsRunnable while the dialog is loading, or else
 * finishes the activity if closeWhenDone is set.
 */
package app.audio;

import app.sound.AudioPlayerWrapper;
import app.sound.file.AudioProcessor;

public class CropHost extends Thread {
    public final AudioCropPage2 owner;
    public final AudioProcessor.ProgressCallback frameSource;
    public static final int DEFAULT_VALUE = 0;

    public CropHost(AudioCropPage2 audioCropPage2, AudioProcessor.ProgressCallback progressCallback) {
        owner = audioCropPage2;
        frameSource = progressCallback;
    }

    @Override
    public void run() {
        try {
            owner.audioWriter = AudioProcessor.create(owner.sourceFile.getAbsolutePath(), frameSource);
            if (owner.audioWriter == null) {
                owner.progressDialog.dismiss();
                NoOpRunnable empty = NoOpRunnable.INSTANCE;
                if (owner.uiHandler != null) {
                    owner.uiHandler.post(empty);
                }
                return;
            } else {
                owner.cursor = new AudioPlayerWrapper(owner.audioWriter);
            }
        } catch (Exception e) {
            owner.progressDialog.dismiss();
            e.printStackTrace();
            EmptyRunnable empty = EmptyRunnable.instance;
            if (owner.uiHandler != null) {
                owner.uiHandler.post(empty);
            }
            return;
        }
        owner.progressDialog.dismiss();
        if (owner.loading) {
            ResetPositionsRunnable resetPositionsRunnable = new ResetPositionsRunnable(this);
            if (owner.uiHandler != null) {
                owner.uiHandler.post(resetPositionsRunnable);
            }
        } else if (owner.closeWhenDone) {
            if (owner.getActivity() != null)
                owner.getActivity().finish();
        }
    }
}
