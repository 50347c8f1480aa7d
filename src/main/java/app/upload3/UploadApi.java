/*
 * Posts one multipart part to upload_video_to_s3_for_app/, relative to the Retrofit base URL, and
 * parses the reply as Placeholder.
 */
package app.upload3;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import app.model.Placeholder;

import okhttp3.MultipartBody;

public interface UploadApi {
    @POST("upload_video_to_s3_for_app/")
    @Multipart
    Call<Placeholder> upload(@Part MultipartBody.Part part);
}
