/*
 * Writes the chosen frame range of the decoded audio to a new .mp3 under the app's external Audio
 * folder, off the UI thread. The file name is "audio" followed by the current epoch milliseconds.
 * If writing throws, any partial file is deleted and the listener is not told.
 */
package app.audio;

import android.os.Environment;

import app.sound.file.AudioProcessor;

import java.io.File;

public class AudioSaveThread extends Thread {
    public final AudioCropPage2 owner;
    public final int endFrame;
    public final int startFrame;

    public AudioSaveThread(AudioCropPage2 audioCropPage2, int startFrame, int endFrame) {
        owner = audioCropPage2;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    @Override
    public void run() {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mediacrop/Audio");
            if (!file.exists()) {
                file.mkdirs();
            }

            owner.croppedFile = new File(file, "/audio" + System.currentTimeMillis() + ".mp3");

            AudioProcessor audioWriter = owner.audioWriter;
            // The third argument is a frame count: start 100 and end 400 write 300 frames.
            audioWriter.writeFile(owner.croppedFile, startFrame, endFrame - startFrame);
        } catch (Exception e) {
            if (owner.croppedFile.exists()) {
                owner.croppedFile.delete();
            }
            e.printStackTrace();
            return;
        }
        // Called on this thread, and only after a successful write.
        AudioCropPage2.AudioCropListener audioCropListener = owner.listener;
        if (audioCropListener != null)
            audioCropListener.onClipSaved(owner.croppedFile.getAbsolutePath(), owner.clip);
    }
}
