/*
 * Stand-in for PictureMimeType of the PictureSelector library (com.luck.picture.lib), which is
 * served only in androidx-based forms with another API: only the member the app calls. The value
 * selects what the picker offers; PictureSelectionModel maps it to a MIME type.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** Pictures only; PictureSelectionModel asks the system picker for "image/*". */
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
