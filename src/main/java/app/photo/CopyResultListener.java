/*
 * Told by FileHelpUtils.asyncCopyFile whether the copy was written; called on the copying thread.
 */
package app.photo;

public interface CopyResultListener {

    void onSuccess();

    void onFailure();
}
