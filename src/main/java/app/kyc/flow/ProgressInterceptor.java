/*
 * OkHttp interceptor that wraps each outgoing request body in a ProgressRequestBody, so the given
 * listener receives upload progress. Requests without a body pass through unchanged.
 */
package app.kyc.flow;

import app.upload.ProgressRequestBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {
    public final ProgressRequestBody.ProgressListener progressListener;

    public ProgressInterceptor(ProgressRequestBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        ProgressRequestBody.ProgressListener progressListener = this.progressListener;
        Request original = chain.request();
        // A request with no body, such as a GET, has nothing to measure, and ProgressRequestBody
        // needs a body to wrap, so the request is forwarded as is.
        if (original.body() == null) {
            return chain.proceed(original);
        }
        // Only the body is replaced and the method is kept, so the URL and headers carry over from
        // the original request.
        return chain.proceed(original.newBuilder()
                .method(original.method(), new ProgressRequestBody(original.body(), progressListener))
                .build());
    }
}
