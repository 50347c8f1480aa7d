package app.audio;

import android.util.Log;

import timber.log.Timber;

import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

/**
 * Writes a downloaded body to owner.audioFile, then loads it.
 */
public class DownloadCallback implements c0.f<ResponseBody> {

    public final AudioCropPage2 owner;

    public DownloadCallback(AudioCropPage2 audioCropPage2) {
        owner = audioCropPage2;
    }

    /**
     * Failure path: closes the download dialog and logs the error.
     */
    @Override
    public void a(c0.d<ResponseBody> call, Throwable throwable) {
        owner.progressDialog.dismiss();
        Timber.tag("AudioCropTest").d("onFailure: %s", Log.getStackTraceString(throwable));
    }

    @Override
    public void b(c0.d<ResponseBody> call, c0.y_2<ResponseBody> response) {
        try {
            try (FileOutputStream fos = new FileOutputStream(owner.audioFile)) {
                // The whole body is read into memory before it is written.
                IOUtils.write(response.b.bytes(), fos);
            }
            owner.progressDialog.dismiss();
            owner.loadAudio(owner.audioFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
