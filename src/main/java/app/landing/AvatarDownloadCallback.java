/*
 * Retrofit callback for one download into file. On a response the whole body is read and written
 * in one call, then a single Boolean is posted back to task; if the call, the body or the write
 * fails, false is posted instead. Try-with-resources closes the stream before the catch block
 * runs.
 */
package app.landing;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a fetched HLS segment into the cache file and tells the playlist walk whether it may go
 * on (true) or must fall back to the CDN (false).
 */
public final class AvatarDownloadCallback implements Callback<ResponseBody> {
    public final LandingPage.PrepareHlsTask task;
    public final File file;

    public AvatarDownloadCallback(LandingPage.PrepareHlsTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LandingPage.PrepareHlsTask.postProgress(task, new Boolean[]{false});
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A null body or a failed write reports false, as a failed call does.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // bytes() loads the whole segment into memory at once. A null body throws here and
            // ends in the catch.
            out.write(response.body().bytes());
            LandingPage.PrepareHlsTask.postProgressUpdate(task, new Boolean[]{true});
        } catch (Exception e) {
            LandingPage.PrepareHlsTask.postProgressValues(task, new Boolean[]{false});
            e.printStackTrace();
        }
    }
}
