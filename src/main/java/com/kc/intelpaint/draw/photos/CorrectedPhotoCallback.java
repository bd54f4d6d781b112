/*
 * Last step of the camera rotation chain. After the rotated copy is written, it opens the editor
 * on cameraRotatingPath with the directory and photo held by the originating
 * WallRotationCheckCallback; on failure it only dismisses loading.
 */
package com.kc.intelpaint.draw.photos;

import app.photo.FileCheckCallback;

class CorrectedPhotoCallback implements FileCheckCallback {
    final RotationFixCallback fixCallback;

    CorrectedPhotoCallback(RotationFixCallback fixCallback) {
        this.fixCallback = fixCallback;
    }

    @Override
    public void onFailure() {
        fixCallback.checkCallback.owner.asyncDismissLoading();
    }

    @Override
    public void onSuccess() {
        fixCallback.checkCallback.owner.openEditor(fixCallback.checkCallback.owner.cameraRotatingPath, fixCallback.checkCallback.originalDir, fixCallback.checkCallback.photo);
    }
}
