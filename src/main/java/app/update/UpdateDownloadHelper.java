/*
 * Wires ApkUpdater.download to an activity's UI: progress drives a ProgressDialog, a finished
 * download launches the installer, and errors close the dialog and show a toast.
 */
package app.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Help for download
 *
 */
public class UpdateDownloadHelper {

    /**
     *
     * @param fileUrl file url
     * @param filePath file save path
     * @param progressDialog progress dialog
     */
    public static void startDownload(final Context context, final String fileUrl, final String filePath, final ProgressDialog progressDialog) {
        ApkUpdater.download(fileUrl, filePath, new DownloadListener() {

            @Override
            public void onSuccess() {
                // context is cast to Activity, so callers must pass an Activity; installation is
                // skipped once it is finishing.
                if (context != null && !((Activity) context).isFinishing()) {
                    ApkUpdater.installApk(context, filePath);
                }
            }

            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);

                // The dialog closes at 100 percent; with an unknown content length no progress
                // arrives, so success leaves it open.
                if (progress == 100) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onError(final String error) {
                progressDialog.cancel();
                // The listener runs on the download thread, so the toast is posted to the UI
                // thread.
                if (context != null && !((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
