/*
 * Wraps an OkHttp RequestBody so that its writes are counted and reported. writeTo places a
 * CountingSink between the delegate and the real sink. Each chunk then reports the running total,
 * against the delegate's length, to the listener.
 */
package app.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {
    public RequestBody delegate;
    public ProgressListener listener;
    public CountingSink countingSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // -1 is OkHttp's value for an unknown length.
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        // Route the body through a sink that reports the bytes written
        countingSink = new CountingSink(sink);
        okio.BufferedSink bufferedSink = okio.Okio.buffer(countingSink);

        delegate.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through the counting sink, so the final chunk
        // is both sent and reported.
        bufferedSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long hasWritten, long totalSize);
    }

    public final class CountingSink extends okio.ForwardingSink {
        public long bytesWritten = 0;

        public CountingSink(okio.Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(okio.Buffer source, long byteCount) throws IOException {
            // The write is forwarded first, so the count grows only after the downstream sink has
            // accepted the bytes.
            super.write(source, byteCount);

            // This is a running total since the sink was created. A fresh sink for each writeTo
            // call restarts it at 0.
            bytesWritten += +byteCount;
            listener.onProgress(bytesWritten, contentLength());
        }
    }
}
