/*
 * A Retrofit callback that saves a downloaded audio track to the service's savedAudioFile and then
 * mixes it into the given video. If the call fails, or writing or mixing throws, the video file is
 * uploaded as it is, without the audio.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

public class VideoDownloadCallback implements retrofit2.Callback<ResponseBody> {

    public final UploadVideoService service;
    public final File file;

    public VideoDownloadCallback(UploadVideoService service, File file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
        try {
            FileOutputStream outputStream = new FileOutputStream(service.savedAudioFile);
            // A null body, as on a non-success response, makes this throw and take the same upload
            // path.
            IOUtils.write(response.body().bytes(), outputStream);
            service.mixAudio(file, service.savedAudioFile);
        } catch (Exception e) {
            service.uploadVideoToServer(file);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
        service.uploadVideoToServer(file);
    }
}
