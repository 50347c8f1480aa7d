/*
 * Handles the download of a library clip that is missing locally. On success it writes the whole
 * response body to the dialog's audioFile, dismisses the progress dialog and calls loadAudio on
 * that file. A network failure or a write error only dismisses the dialog and logs, so no audio
 * loads.
 */
package app.audio;

import android.util.Log;

import timber.log.Timber;

import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

public class DownloadCallback implements retrofit2.Callback<ResponseBody> {

    public final AudioCropPage2 owner;

    public DownloadCallback(AudioCropPage2 audioCropPage2) {
        owner = audioCropPage2;
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
        owner.progressDialog.dismiss();
        Timber.tag("AudioCropTest").d("onFailure: %s", Log.getStackTraceString(throwable));
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
        try {
            try (FileOutputStream fos = new FileOutputStream(owner.audioFile)) {
                // The whole body is read into memory before being written; try-with-resources
                // closes the stream even when the write throws.
                IOUtils.write(response.body().bytes(), fos);
            }
            owner.progressDialog.dismiss();
            owner.loadAudio(owner.audioFile.getAbsolutePath());
        } catch (Exception e) {
            owner.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
