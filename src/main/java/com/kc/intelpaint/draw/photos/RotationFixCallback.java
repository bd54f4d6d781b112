/*
 * Middle step of the camera chain. Once the rotated output path is checked, it rotates
 * cameraPhotoPath into cameraRotatingPath and hands the result to CorrectedPhotoCallback; on
 * failure it only dismisses loading.
 */
package com.kc.intelpaint.draw.photos;

import app.photo.FileCheckCallback;

import app.geometry.ImageUtils;

class RotationFixCallback implements FileCheckCallback {
    final WallRotationCheckCallback checkCallback;


    RotationFixCallback(WallRotationCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public void onFailure() {
        checkCallback.owner.asyncDismissLoading();
    }

    @Override
    public void onSuccess() {
        ImageUtils.rotateImage(checkCallback.owner.cameraPhotoPath, checkCallback.owner.cameraRotatingPath, new CorrectedPhotoCallback(this));
    }
}
