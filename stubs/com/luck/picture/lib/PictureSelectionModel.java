/*
 * Stand-in for PictureSelectionModel of the PictureSelector library (com.luck.picture.lib), which
 * is served only in androidx-based forms with another API: the request builder returned by
 * PictureSelector.openGallery, with only the members the app calls. Instead of the library's own
 * gallery screen, forResult starts the system picker (ACTION_GET_CONTENT, offered together with
 * the camera when isCamera(true)) under the given request code. The crop and compress options are
 * kept for PictureSelector.obtainMultipleResult, which applies them to the picked files; options
 * that only shape the library's gallery screen (theme, grid span, preview, thumbnail size, crop
 * frame style) are accepted and have no effect on the system picker.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    /** selectionMode value for picking several files (1 picks one). */
    private static final int MULTIPLE = 2;

    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = MULTIPLE;
    private boolean camera = true;
    String imageFormat = ".jpg";
    boolean enableCrop;
    boolean compress;
    int minimumCompressSize = 100;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    /** Theme of the library's gallery screen; the system picker keeps its own look. */
    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Columns of the library's gallery grid; not used by the system picker. */
    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    /** 1 picks a single file, 2 allows several (up to maxSelectNum). */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Preview page of the library's gallery; the system picker has its own. */
    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    /** Also offers the camera next to the gallery. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        this.camera = isCamera;
        return this;
    }

    /** Suffix of the files this selector writes (".png" writes PNG, anything else JPEG). */
    public PictureSelectionModel imageFormat(String suffix) {
        this.imageFormat = suffix;
        return this;
    }

    /** Thumbnail scale of the library's gallery grid; not used by the system picker. */
    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    /** Crops each picked picture; without a crop screen the crop is the centred square. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    /** Writes a smaller JPEG of each picked picture larger than minimumCompressSize. */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Lets the user drag the crop frame in the library's crop screen; the centred square is kept. */
    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    /** Round dimmed mask of the library's crop screen; the saved crop stays square. */
    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    /** Files up to this many KB are not compressed; getCompressPath then returns the file itself. */
    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    /**
     * Starts the system picker; the activity's onActivityResult receives requestCode, and
     * PictureSelector.obtainMultipleResult turns the returned intent into LocalMedia.
     */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(mimeType == PictureMimeType.TYPE_IMAGE ? "image/*" : "*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (selectionMode == MULTIPLE && maxSelectNum > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent intent = pick;
        if (camera) {
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        PictureSelector.lastRequest = this;
        activity.startActivityForResult(intent, requestCode);
    }
}
