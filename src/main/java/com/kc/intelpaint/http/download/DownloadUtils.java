/*
 * Downloads a file (a house zip) through HttpService.download_projectZip on a client of its own
 * whose interceptor counts the body bytes as they are read and reports them to the
 * DownLoadListener. downLoad starts the request on an IO thread, writes the body to filePath there,
 * and hands the finished file path to the caller's subscriber on the main thread.
 */
package com.kc.intelpaint.http.download;

import com.kc.intelpaint.http.HttpService;

import org.reactivestreams.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.config.ApiEndpoints;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Each instance builds its own client and service around one listener, so progress reports always
 * go to the listener passed to the constructor.
 */
public class DownloadUtils {
    /** Base address of the download client; the downloads themselves pass full URLs. */
    public static final String BASEURL_DOWNLOAD = ApiEndpoints.uploadProjectUrl;
    /**
     * Seconds, applied only to connecting; reading and writing keep the client's default timeouts.
     */
    private static final int TIMEOUT = 60;

    private final DownLoadListener listener;
    private final HttpService service;

    /**
     * listener may be null: the start and progress calls check for it.
     */
    public DownloadUtils(String baseUrl, final DownLoadListener listener) {
        this.listener = listener;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Every response body is wrapped, so progress is reported while writeFile
                        // reads the body, not when the headers arrive.
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
        // No converter factory is added; Retrofit's built-in handling returns the ResponseBody as
        // it is, which is the type the map step below takes.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HttpService.class);
    }

    /**
     * Downloads url into filePath (replacing it); subscriber gets filePath on success or the
     * error on failure, on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void downLoad(String url, final String filePath, Subscriber subscriber) {
        // Called on the caller's thread before the request is subscribed, so it always comes
        // before any progress call.
        if (listener != null) {
            listener.onStartDownload();
        }
        // subscribeOn runs the request and the map step, with its blocking file write, on an IO
        // thread; observeOn then delivers the path or the error to the subscriber on the main
        // thread.
        service.download_projectZip(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        // An IOException from writeFile ends the stream, and the subscriber
                        // receives it as its error.
                        writeFile(body.byteStream(), filePath);
                        return filePath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private static void writeFile(InputStream in, String filePath) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        OutputStream out = null;
        try {
            // Missing parent folders are created first; if that fails, the download ends with an
            // error before anything is written.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // An existing file is deleted rather than written over, so the old content is gone
            // even if the write below fails part way.
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot replace " + file);
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    /** Passes the body through unchanged while telling the listener how much has been read. */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownLoadListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownLoadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so repeated calls share one counting stream and totalRead
            // keeps growing instead of starting again from 0.
            if (source == null) {
                source = Okio.buffer(count(body.source()));
            }
            return source;
        }

        private Source count(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The -1 at the end of the body is not added, so the final progress call
                    // repeats the full total.
                    if (read != -1) {
                        totalRead += read;
                    }
                    if (listener != null) {
                        // Runs on the IO thread. contentLength can be -1 when the server gives no
                        // length. Example: after three reads of 8192 bytes from a 100000-byte
                        // body, the listener gets (24576, 100000).
                        listener.onProgress(totalRead, contentLength());
                    }
                    return read;
                }
            };
        }
    }
}
