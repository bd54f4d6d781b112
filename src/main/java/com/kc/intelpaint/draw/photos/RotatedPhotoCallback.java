/*
 * Last step of the rotation chain: on success, the rotated file at rotatingPhotoPath, not the
 * original capture, is copied and opened in the editor using the folder and KYPhoto held by
 * CameraPathCallback; on failure, only the loading indicator is dismissed.
 */
package com.kc.intelpaint.draw.photos;

import app.photo.FileCheckCallback;

class RotatedPhotoCallback implements FileCheckCallback {
    final RotationCheckCallback rotationCheck;

    RotatedPhotoCallback(RotationCheckCallback rotationCheck) {
        this.rotationCheck = rotationCheck;
    }

    @Override
    public void onFailure() {
        rotationCheck.cameraPathCallback.activity.asyncDismissLoading();
    }

    @Override
    public void onSuccess() {

        rotationCheck.cameraPathCallback.activity.copyAndEditPhoto(rotationCheck.cameraPathCallback.activity.rotatingPhotoPath, rotationCheck.cameraPathCallback.originalDir, rotationCheck.cameraPathCallback.photo);

    }
}
