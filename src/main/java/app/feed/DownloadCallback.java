package app.feed;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Callback for the retrofit download call.
// Writes the response body to the download file and reports the result to the task.
public class DownloadCallback implements Callback<ResponseBody> {
    public final TrendingFollowingPage.DownloadTsTask task;
    public final File file;

    public DownloadCallback(TrendingFollowingPage.DownloadTsTask task, File f) {
        this.task = task;
        this.file = f;
    }

    /**
     * A failed call reports false through publish.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        task.publish(false);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Any error while writing, including a null body, reports false through publish.
        try (ResponseBody body = response.body();
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Write the body bytes to the file
            IOUtils.write(body.bytes(), fileOutputStream);
            Timber.tag("TrendingLiveTest").d("doInBackground: ");
            // Success is reported only after the bytes have been written.
            task.publish(true);
        } catch (Exception e) {
            task.publish(false);
            e.printStackTrace();
        }
    }
}
