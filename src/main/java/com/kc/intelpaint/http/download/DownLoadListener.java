/*
 * Progress of one DownloadUtils download: onStartDownload when the request is made and
 * onProgress(bytes read, total bytes) while the body is read, both from DownloadUtils;
 * onFinishDownload once the file is written and onFail when the request or the writing fails,
 * both from the caller's subscriber, which gets that file or that error.
 */
package com.kc.intelpaint.http.download;

public interface DownLoadListener {

    void onStartDownload();

    void onProgress(long progress, long total);

    void onFinishDownload();

    void onFail(Throwable throwable);
}
