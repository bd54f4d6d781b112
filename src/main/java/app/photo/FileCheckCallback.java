/*
 * Told by FileHelpUtils.checkPath / checkFilePath (and ImageUtils.rotateImage) whether a folder or
 * file is ready to be written. Both calls come on the helper's background thread.
 */
package app.photo;

public interface FileCheckCallback {

    void onSuccess();

    void onFailure();
}
