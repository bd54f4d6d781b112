/*
 * Stand-in for LocalMedia of the PictureSelector library (com.luck.picture.lib.entity), which is
 * served only in androidx-based forms with another API. One picked file: its local path, and the
 * paths of the cropped and compressed copies when the request asked for them. Filled in by
 * PictureSelector.obtainMultipleResult.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private String cutPath;
    private boolean cut;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** Local file of the picked item (a content uri is first copied into the cache dir). */
    public String getPath() {
        return path;
    }

    /** Compressed copy, or the path itself when the file was already small; null without compress(true). */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /** Cropped copy; only set when isCut() is true. */
    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
        this.cut = cutPath != null;
    }

    public boolean isCut() {
        return cut;
    }
}
