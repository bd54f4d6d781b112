/*
 * Second step of the rotation chain: once the target path is ready, it rotates the capture from
 * cameraPhotoPath into rotatingPhotoPath and passes the outcome to RotatedPhotoCallback; if the
 * path check fails, only the loading indicator is dismissed.
 */
package com.kc.intelpaint.draw.photos;

import app.geometry.ImageUtils;
import app.photo.FileCheckCallback;

class RotationCheckCallback implements FileCheckCallback {
    final CameraPathCallback cameraPathCallback;

    RotationCheckCallback(CameraPathCallback cameraPathCallback) {
        this.cameraPathCallback = cameraPathCallback;
    }

    @Override
    public void onFailure() {
        cameraPathCallback.activity.asyncDismissLoading();
    }

    @Override
    public void onSuccess() {
        ImageUtils.rotateImage(cameraPathCallback.activity.cameraPhotoPath, cameraPathCallback.activity.rotatingPhotoPath, new RotatedPhotoCallback(this));
    }
}
