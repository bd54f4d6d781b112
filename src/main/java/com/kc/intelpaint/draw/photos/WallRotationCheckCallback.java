/*
 * First step after a capture, run once the original directory exists. It reads the captured
 * image's rotation in degrees. A reading of 90, 180 or 270 sends the image through
 * RotationFixCallback, and anything else opens the editor directly on the captured file. The
 * owner, directory and photo are kept so the later callbacks can reach them.
 */
package com.kc.intelpaint.draw.photos;

import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;

import java.io.File;

import app.photo.FileCheckCallback;

import app.geometry.ImageUtils;

import app.draw.dialogs.ToastUtils;

class WallRotationCheckCallback implements FileCheckCallback {
    final WallPhotoListActivity owner;
    final String originalDir;
    final KYPhoto photo;


    WallRotationCheckCallback(WallPhotoListActivity owner, String originalDir, KYPhoto photo) {
        this.owner = owner;
        this.originalDir = originalDir;
        this.photo = photo;
    }

    @Override
    public void onFailure() {
        ToastUtils.show(owner.getString(R.string.error_camera_save));
    }

    @Override
    public void onSuccess() {
        String imagePath = owner.cameraPhotoPath;
        int degree = ImageUtils.readPictureDegree(imagePath);
        // Example: a reading of 0 skips rotation, and the file at cameraPhotoPath goes straight to
        // openEditor.
        if (degree == 90 || degree == 180 || degree == 270) {
            FileCheckCallback rotationCallback2 = new RotationFixCallback(this);
            FileHelpUtils.checkFilePath(new File(owner.cameraRotatingPath), rotationCallback2);
        } else {
            owner.openEditor(owner.cameraPhotoPath, originalDir, photo);
        }
    }
}
