/*
 * Receives PhotoRegionAdapter's selection toggles, keyed by region id, and its plain item clicks.
 */
package app.photo;

import com.kc.intelpaint.draw.editor_photo.object.PhotoListModel;

public interface PhotoRegionListener {

    void onSelectionChanged(boolean selected, String key);

    void onItemClicked(PhotoListModel model);
}
