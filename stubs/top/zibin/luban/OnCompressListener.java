/*
 * Stand-in for OnCompressListener of the Luban image compressor (top.zibin:Luban), which no
 * registry serves: the callbacks Luban.Builder.launch delivers on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Before the work starts. */
    void onStart();

    /** file is the compressed JPEG, or the source itself when it was under the ignoreBy size. */
    void onSuccess(File file);

    void onError(Throwable e);
}
