/*
 * Stand-in for the Luban image compressor (top.zibin:Luban), which no registry serves: only the
 * members the app calls. Luban.with(context).load(path).ignoreBy(kb).setTargetDir(dir)
 * .setCompressListener(listener).launch() compresses one picture on a background thread: a file
 * of at most ignoreBy KB is handed back unchanged; a larger one is decoded with a power-of-two
 * sample size, scaled so its longest side is at most 1280 px, turned upright from its EXIF
 * orientation and written as a JPEG of quality 60 into the target dir (the cache dir when none
 * is set). The listener hears onStart, then onSuccess with the file or onError, on the main
 * thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String path;
        private int ignoreSizeKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        /** The picture file to compress. */
        public Builder load(String path) {
            this.path = path;
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        /** Directory of the compressed file; created when missing. */
        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the work; the result comes through the listener. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener callback = listener;
            if (callback != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress();
                        if (callback != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(result);
                                }
                            });
                        }
                    } catch (final Throwable e) {
                        if (callback != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(e);
                                }
                            });
                        }
                    }
                }
            }, "luban").start();
        }

        private File compress() throws IOException {
            if (path == null) {
                throw new IOException("no picture loaded");
            }
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("not a file: " + path);
            }
            if (source.length() <= ignoreSizeKb * 1024L) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not a picture: " + path);
            }
            int sample = 1;
            // This stub halves the sample size until the longest side would drop under 1280 px,
            // then scales the picture down to 1280. The library instead picks its sample size from
            // the picture's aspect ratio and does not scale to a fixed longest side.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode: " + path);
            }
            Matrix matrix = new Matrix();
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longest > MAX_SIDE) {
                float scale = MAX_SIDE / (float) longest;
                matrix.postScale(scale, scale);
            }
            int degrees = exifRotation(path);
            if (degrees != 0) {
                matrix.postRotate(degrees);
            }
            if (!matrix.isIdentity()) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
            File dir = targetDir != null ? new File(targetDir)
                    : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_"
                    + (int) (Math.random() * 1000) + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                    throw new IOException("cannot write " + out);
                }
            } finally {
                os.close();
            }
            return out;
        }

        private static int exifRotation(String path) {
            try {
                int orientation = new ExifInterface(path).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
