/*
 * An OkHttp interceptor that wraps an outgoing request body in a ProgressRequestBody so the given
 * listener hears how many bytes have been written. Requests without a body pass through unchanged.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadCoverPicToS3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {
    public final ProgressRequestBody.ProgressListener listener;

    public ProgressInterceptor(ProgressRequestBody.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        ProgressRequestBody.ProgressListener progressListener = this.listener;
        UploadCoverPicToS3.ProfileHolder profilePage = UploadCoverPicToS3.profilePage;
        Request request = chain.request();
        // The rebuilt request keeps the original method, URL and headers; only the body is
        // swapped.
        return request.body() == null ? chain.proceed(request) : chain.proceed(request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), progressListener)).build());
    }
}
