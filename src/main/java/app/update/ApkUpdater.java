/*
 * Downloads a file over HTTP GET on a new background thread, writes it to a local path, and lets
 * the caller then hand that file to the Android package installer. download reports through a
 * DownloadListener: percentages while bytes arrive, onSuccess once the stream ends, or onError
 * with a message on a non-2xx status or an I/O exception. Every callback runs on the download
 * thread, not the UI thread. getApkPath builds a fixed path under external storage that callers
 * can pass as the target, and installApk opens that file with a view intent once the download has
 * succeeded.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Apk更新逻辑封装
 *
 */
public class ApkUpdater {
    /**
     * 根据url链接下载apk
     *
     * @param path path
     * @param filePath filePath
     * @param listener listener
     */
    public static void download(final String path, final String filePath,
                                final DownloadListener listener) {

        // Runs the whole transfer off the caller's thread, so download returns at once and results
        // reach the caller only through the listener.
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                RandomAccessFile file = null;
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    File f = new File(filePath);
                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdir();
                    }
                    // Any earlier file at the path is deleted, so old bytes never mix with the new
                    // download.
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                    // The file is created before the status is checked, so on a non-2xx response
                    // an empty file is left at the path and onError receives a localized error
                    // string.
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        is = conn.getInputStream();
                    } else {
                        listener.onError(KCLFApplication.context.getString(R.string.service_error));
                        return;
                    }

                    byte[] buffer = new byte[1024 * 4];
                    int length;
                    int progress;
                    int lock = 0;
                    int downloadLength = 0;
                    // getContentLength returns -1 when the length is unknown; then the file is not
                    // pre-sized and progress stays 0, so onProgress is never called.
                    int contentLength = conn.getContentLength();
                    file = new RandomAccessFile(f, "rw");
                    if (contentLength > 0) {
                        file.setLength(contentLength);// 设置file大小
                    }
                    while (-1 != (length = is.read(buffer))) {
                        file.write(buffer, 0, length);
                        downloadLength += length;
                        // Example: 2,048,000 of 4,096,000 bytes gives 2048000*100/4096000 = 50;
                        // the long multiply keeps downloadLength*100 from overflowing int once
                        // more than about 21 MB has arrived.
                        progress = contentLength > 0 ? (int) (downloadLength * 100L / contentLength) : 0;// (缓存长度/文件总长度 *
                        // 进度条的最大长度 =
                        // 当前进度）
                        if (progress >= 1 && progress > lock) {
                            // lock holds the last percentage reported, so each whole percentage
                            // from 1 to 100 is reported at most once, in rising order.
                            listener.onProgress(progress);
                            lock = progress;
                        }
                    }
                    is.close();
                    // Reached only after the stream hits end-of-file, so it follows the last
                    // onProgress call.
                    listener.onSuccess();
                } catch (ProtocolException e) {
                    listener.onError("ProtocolException");
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    listener.onError("MalformedURLException");
                    e.printStackTrace();
                } catch (SocketTimeoutException e1) {
                    // Timeouts are caught before IOException, which they extend, so they get their
                    // own message and no stack trace.
                    listener.onError("SocketTimeoutException");
                } catch (IOException e1) {
                    listener.onError("IOException");
                    e1.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 获取apk的存储路径
     */
    public static String getApkPath() {
        // Stays empty if resolving the canonical external-storage path throws.
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getCanonicalPath()
                    + "/16842755.apk";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 发出安装apk意图进行更新
     */
    public static void installApk(Context context,String filePath) {
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(context, "com.kc.intelpaint.mp.fileprovider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } else {
            Intent intent = new Intent();
            // NEW_TASK lets the activity start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}
