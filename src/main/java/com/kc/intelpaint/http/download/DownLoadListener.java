/*
 * Progress of one DownloadUtils download: onStartDownload when the request is made,
 * onProgress(bytes read, total bytes) while the body is read, onFinishDownload once the file is
 * written and onFail when the request or the writing fails.
 */
package com.kc.intelpaint.http.download;

public interface DownLoadListener {

    void onStartDownload();

    void onProgress(long progress, long total);

    void onFinishDownload();

    void onFail(Throwable throwable);
}
