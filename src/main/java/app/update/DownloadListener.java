/*
 * Callbacks through which a download reports percent progress, completion or an error message.
 */
package app.update;

public interface DownloadListener {
    void onSuccess();
    void onProgress(int progress);
    void onError(String error);
}
