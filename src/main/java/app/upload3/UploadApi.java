package app.upload3;

import retrofit2.Call;
import c0.f0.l;
import c0.f0.o_2;
import c0.f0.q_2;

import app.model.Placeholder;

import okhttp3.MultipartBody;

public interface UploadApi {
    /**
     * The file travels as a single multipart part under a relative path.
     */
    @o_2("upload_video_to_s3_for_app/")
    @l
    Call<Placeholder> upload(@q_2 MultipartBody.Part part);
}
