/*
 * A Retrofit callback that saves a downloaded response body to a given file. A successful body is
 * written in full. A failed call only logs, and an exception while writing deletes the file.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.MyFireBaseInstanceService;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

public class FileDownloadCallback implements retrofit2.Callback<ResponseBody> {
    public final File outputFile;

    /**
     * The service argument is not stored; only the target file is kept.
     */
    public FileDownloadCallback(MyFireBaseInstanceService service, File outputFile) {
        this.outputFile = outputFile;
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
        try {
            // An error response writes no file, so the segment is fetched again next time.
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) return;
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            // body.bytes() reads the whole body into memory before any of it is written.
            IOUtils.write(body.bytes(), outputStream);
            Timber.tag("FIIDService").d("onResponse: ");
        } catch (Exception e) {
            // This removes a partly written file so that a truncated copy is not left on disk.
            outputFile.delete();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
        Timber.tag("FIIDService").d("onFailure: ");
    }
}
