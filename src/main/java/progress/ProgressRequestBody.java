/*
 * Wraps a request body and reports upload progress. The wrapped body's type and length are passed
 * through; while it is written, every chunk that reaches the network sink is counted and
 * onProgress is called with the total length, the bytes written so far and whether the count has
 * reached the total. onProgress runs on the thread that writes the request (OkHttp's dispatcher
 * thread for an enqueued call). A body of unknown length (-1) reports done only when writing ends.
 */
package progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public abstract class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    /**
     * @param total   length of the whole body in bytes, -1 when unknown
     * @param current bytes written so far
     * @param done    true once every byte has been written
     */
    public abstract void onProgress(long total, long current, boolean done);

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        CountingSink countingSink = new CountingSink(sink, total);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        bufferedSink.flush();
        if (total < 0) {
            onProgress(total, countingSink.written, true);
        }
    }

    private final class CountingSink extends ForwardingSink {
        private final long total;
        private long written;

        CountingSink(Sink sink, long total) {
            super(sink);
            this.total = total;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            written += byteCount;
            onProgress(total, written, total >= 0 && written >= total);
        }
    }
}
