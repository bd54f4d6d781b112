/*
 * Continues the camera flow once the original folder has been checked. It reads the rotation
 * recorded for the capture, then either passes the capture straight to copyAndEditPhoto or first
 * sends it through RotationCheckCallback and RotatedPhotoCallback, which rotate it into
 * rotatingPhotoPath. It holds the activity, the destination folder and the new KYPhoto, and those
 * later callbacks read them through it.
 */
package com.kc.intelpaint.draw.photos;

import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;

import java.io.File;

import app.draw.dialogs.ToastUtils;
import app.geometry.ImageUtils;
import app.photo.FileCheckCallback;

class CameraPathCallback implements FileCheckCallback {
    final RegionPhotoActivity activity;
    final String originalDir;
    final KYPhoto photo;

    CameraPathCallback(RegionPhotoActivity activity, String originalDir, KYPhoto photo) {
        this.activity = activity;
        this.originalDir = originalDir;
        this.photo = photo;
    }

    @Override
    public void onSuccess() {
        int camera_degree = ImageUtils.readPictureDegree(activity.cameraPhotoPath);
        // Only right-angle rotations produce a rotated copy; 0 or any other value uses the capture
        // as taken.
        if (camera_degree==90 || camera_degree==180 || camera_degree==270){
            final File rotatingPhotoPath = new File(activity.rotatingPhotoPath);

            FileHelpUtils.checkFilePath(rotatingPhotoPath, new RotationCheckCallback(this));
        }else {
            activity.copyAndEditPhoto(activity.cameraPhotoPath, originalDir, photo);
        }
    }

    @Override
    public void onFailure() {
        ToastUtils.showToast(activity.getString(R.string.error_camera_save));
    }

}
