package app.upload3;

import retrofit2.Call;
import c0.f0.f;
import c0.f0.w_2;
import c0.f0.y_2;

import okhttp3.ResponseBody;

public interface FileDownloadApi {
    /**
     * The request URL is passed in per call, so no base path applies to downloads.
     */
    @w_2
    @f
    Call<ResponseBody> download(@y_2 String str);
}
