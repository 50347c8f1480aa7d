/*
 * OkHttp interceptor that replaces each request body with a ProgressRequestBody wrapping it and
 * the given listener, so bytes written during an upload are reported. Requests without a body are
 * passed on unchanged.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Wraps request bodies so that upload progress can be listened to at the binary data level.
 */

public final class UploadBodyInterceptor implements Interceptor {
    public final ProgressRequestBody.ProgressListener progressListener;

    public UploadBodyInterceptor(ProgressRequestBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        // A request such as a GET has no body, so there is nothing to measure and the original
        // request goes on as is.
        if (requestBody == null) {
            String progressMessage = UploadVideoService.progressMessage;
            return chain.proceed(request);
        } else {
            String progressMessage = UploadVideoService.progressMessage;
            // OkHttp requests are immutable, so a copy is built that keeps the method and headers
            // and changes only the body.
            Request newBuilder = request.newBuilder()
                    .method(request.method(), new ProgressRequestBody(requestBody, progressListener))
                    .build();
            return chain.proceed(newBuilder);
        }
    }
}
