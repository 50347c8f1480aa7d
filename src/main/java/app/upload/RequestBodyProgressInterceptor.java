/*
 * OkHttp interceptor that reports upload progress for any request that has a body and passes
 * body-less requests through unchanged. The single listener given at construction receives
 * progress from every request this interceptor handles.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestBodyProgressInterceptor implements Interceptor {

    public final ProgressRequestBody.ProgressListener progressListener;

    public RequestBodyProgressInterceptor(ProgressRequestBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        ProgressRequestBody.ProgressListener progressListener = this.progressListener;
        String str = UploadVideoService.progressMessage;
        Request request = chain.request();
        // Requests without a body, such as GET, have nothing to upload, so they proceed unchanged.
        if (request.body() == null) {
            return chain.proceed(request);
        }
        // wrap the body so that upload progress is reported to the listener
        return chain.proceed(request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), progressListener)).build());
    }
}
