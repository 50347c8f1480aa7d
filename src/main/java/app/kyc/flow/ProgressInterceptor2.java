/*
 * OkHttp interceptor that reports upload progress to its listener by wrapping any non-null request
 * body in a ProgressRequestBody. Bodiless requests are forwarded untouched.
 */
package app.kyc.flow;

import app.upload.ProgressRequestBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ProgressInterceptor2 implements Interceptor {
    public final ProgressRequestBody.ProgressListener progressListener;

    public ProgressInterceptor2(ProgressRequestBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        ProgressRequestBody.ProgressListener progressListener = this.progressListener;
        Request original = chain.request();
        // Wrapping needs an actual body, so a bodyless request such as a GET is sent on without
        // change.
        if (original.body() == null) {
            return chain.proceed(original);
        }
        // newBuilder copies the URL and headers, and method() swaps in the wrapped body under the
        // same HTTP method.
        return chain.proceed(original.newBuilder()
                .method(original.method(), new ProgressRequestBody(original.body(), progressListener))
                .build());
    }
}
