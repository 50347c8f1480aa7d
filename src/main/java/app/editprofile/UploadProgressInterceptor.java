/*
 * OkHttp interceptor that wraps each request body in a ProgressRequestBody so upload progress
 * reaches the given listener; requests with no body pass through unchanged.
 */
package app.editprofile;

import app.upload.ProgressRequestBody;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UploadProgressInterceptor implements Interceptor {
    public final ProgressRequestBody.ProgressListener listener;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        ProgressRequestBody.ProgressListener progressListener = this.listener;
        int noAction = EditProfileNewPage.NO_ACTION;
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        // newBuilder keeps the original URL and headers, and the method is reused, so only the
        // body is swapped.
        return chain.proceed(request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), progressListener))
                .build());
    }

    public UploadProgressInterceptor(ProgressRequestBody.ProgressListener progressListener) {
        this.listener = progressListener;
    }
}
