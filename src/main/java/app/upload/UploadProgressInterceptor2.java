/*
 * Interceptor for OkHttp that swaps each outgoing request body for a ProgressRequestBody tied to
 * the listener given at construction. The rebuilt request keeps the original method, URL and
 * headers.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UploadProgressInterceptor2 implements Interceptor {

    public final ProgressRequestBody.ProgressListener progressListener;

    public UploadProgressInterceptor2(ProgressRequestBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        ProgressRequestBody.ProgressListener progressListener = this.progressListener;
        String str = UploadVideoService.progressMessage;
        Request request = chain.request();
        // A request with no body proceeds as is, since there is nothing to wrap or count.
        if (request.body() == null) {
            return chain.proceed(request);
        }
        // wrap the body so that upload progress is reported to the listener
        return chain.proceed(request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), progressListener)).build());
    }
}
