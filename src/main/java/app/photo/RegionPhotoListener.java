/*
 * Receives RegionPhotoAdapter's selection toggles, keyed by photo id, and its item clicks.
 */
package app.photo;

import com.kc.intelpaint.draw.editor_photo.object.PhotoListModel;

public interface RegionPhotoListener {

    void onSelectionChanged(boolean selected, String key);

    void onItemClicked(PhotoListModel model);
}
