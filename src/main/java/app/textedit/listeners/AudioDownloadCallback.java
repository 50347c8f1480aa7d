package app.textedit.listeners;

import android.util.Log;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

/** Saves the downloaded audio to the page's temporary file and loads it. */
public class AudioDownloadCallback implements retrofit2.Callback<ResponseBody> {

    public final AudioCropPage page;

    public AudioDownloadCallback(AudioCropPage page) {
        this.page = page;
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
        page.progressDialog.dismiss();
        timber.log.Timber.tag("AudioCropMain").d("onFailure: %s", Log.getStackTraceString(t));
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
        try {
            // The stream is closed in finally, even when the write fails.
            FileOutputStream outputStream = new FileOutputStream(page.audioFile);
            try {
                IOUtils.write(response.body().bytes(), outputStream);
            } finally {
                outputStream.close();
            }
            page.progressDialog.dismiss();
            // The file is loaded only after the write succeeds. On failure the progress dialog
            // is dismissed.
            page.loadAudio(page.audioFile.getAbsolutePath());
        } catch (Exception e) {
            page.progressDialog.dismiss();
            timber.log.Timber.tag("AudioCropMain").d("onResponse: %s", Log.getStackTraceString(e));
        }
    }
}
