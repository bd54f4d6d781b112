/*
 * Stand-in for PictureSelector of the PictureSelector library (com.luck.picture.lib), which is
 * served only in androidx-based forms with another API: only the members the app calls.
 * create(activity).openGallery(type) builds a request whose forResult starts the system picker;
 * obtainMultipleResult turns the picker's result intent into LocalMedia with local file paths,
 * copying content uris (and a camera thumbnail) into the cache dir, and applies the crop and
 * compress options of the last request.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** Longest side of a compressed copy, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;
    private static final int COMPRESS_QUALITY = 60;
    /** Longest side a picture is decoded at before cropping. */
    private static final int CROP_MAX_SIDE = 2048;

    private static Context appContext;
    /** The request that started the picker; its crop and compress options apply to the result. */
    static PictureSelectionModel lastRequest;
    private static int fileCounter;

    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** type is a PictureMimeType value, e.g. PictureMimeType.ofImage(). */
    public PictureSelectionModel openGallery(int type) {
        return new PictureSelectionModel(this, type);
    }

    Activity getActivity() {
        return activity.get();
    }

    /**
     * The picked files of a picker result: the uris of the intent's clip data (several picked) or
     * its data uri (one picked), or the thumbnail Bitmap a camera returns under "data". Returns an
     * empty list for a null intent or when nothing could be read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addPath(paths, toLocalFile(clip.getItemAt(i).getUri(), i));
            }
        } else if (data.getData() != null) {
            addPath(paths, toLocalFile(data.getData(), 0));
        } else {
            Bundle extras = data.getExtras();
            Object thumbnail = extras == null ? null : extras.get("data");
            if (thumbnail instanceof Bitmap) {
                addPath(paths, writeBitmap((Bitmap) thumbnail, "camera", ".jpg", 100));
            }
        }
        PictureSelectionModel request = lastRequest;
        for (String path : paths) {
            LocalMedia media = new LocalMedia(path);
            if (request != null) {
                if (request.enableCrop) {
                    media.setCutPath(cropSquare(path, request.imageFormat));
                }
                if (request.compress) {
                    media.setCompressPath(compress(path, request.minimumCompressSize));
                }
            }
            result.add(media);
        }
        return result;
    }

    private static void addPath(List<String> paths, String path) {
        if (path != null) {
            paths.add(path);
        }
    }

    /** A file uri gives its path; a content uri is copied into the cache dir. */
    private static String toLocalFile(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        String suffix = ".jpg";
        String mime = appContext.getContentResolver().getType(uri);
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (ext != null) {
            suffix = "." + ext;
        }
        File out = newCacheFile("pick_" + index, suffix);
        if (out == null) {
            return null;
        }
        InputStream in = null;
        OutputStream os = null;
        try {
            in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            out.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    /** Centred square of the picture, written as PNG for ".png" and JPEG otherwise. */
    private static String cropSquare(String path, String format) {
        Bitmap source = decodeSampled(path, CROP_MAX_SIDE);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        String suffix = ".png".equalsIgnoreCase(format) ? ".png" : ".jpg";
        return writeBitmap(square, "crop", suffix, 100);
    }

    /**
     * A file of at most minimumSizeKb KB is returned as is; a larger one is decoded at most
     * COMPRESS_MAX_SIDE pixels on its longest side and written as a JPEG of quality
     * COMPRESS_QUALITY. Falls back to the original path when it cannot be decoded.
     */
    private static String compress(String path, int minimumSizeKb) {
        if (new File(path).length() <= minimumSizeKb * 1024L) {
            return path;
        }
        Bitmap bitmap = decodeSampled(path, COMPRESS_MAX_SIDE);
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > COMPRESS_MAX_SIDE) {
            float scale = COMPRESS_MAX_SIDE / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        String out = writeBitmap(bitmap, "compress", ".jpg", COMPRESS_QUALITY);
        return out == null ? path : out;
    }

    /** Decodes with the largest power-of-two sample size that keeps the longest side >= maxSide. */
    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static String writeBitmap(Bitmap bitmap, String prefix, String suffix, int quality) {
        File out = newCacheFile(prefix, suffix);
        if (out == null) {
            return null;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(".png".equals(suffix) ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, quality, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(os);
        }
    }

    private static File newCacheFile(String prefix, String suffix) {
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + (fileCounter++) + suffix);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
