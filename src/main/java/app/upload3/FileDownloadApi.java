/*
 * Downloads a file by GET from an absolute URL, streaming the body instead of buffering it.
 */
package app.upload3;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface FileDownloadApi {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String str);
}
