/*
 * Keeps a history of deep-copied photo and location snapshot pairs for the photo editing screens.
 * The lists are created only in onCreate, so subclasses must call super.onCreate before recording.
 */
package com.kc.intelpaint.draw.editor_photo;

import android.os.Bundle;

import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.editor_photo.object.PhotoLocation;

import java.util.ArrayList;
import java.util.List;

import app.geometry.DeepCopier;

public class PhotoBaseActivity extends BleBaseActivity {
    private List<KYPhoto> photoHistory;
    private List<PhotoLocation> locationHistory;
    /**
     * Position of the current snapshot in both lists, which always grow and shrink together.
     */
    private int historyIndex = 0;

    // Drops any redo states, then stores deep copies of the current state.
    public void recordState(KYPhoto photo, PhotoLocation location) {
        if (hasRedoHistory()) {
            discardRedoHistory();
        }
        photo = DeepCopier.copy(photo);
        location = DeepCopier.copy(location);
        this.photoHistory.add(photo);
        this.locationHistory.add(location);
        this.historyIndex = (this.photoHistory.size() - 1);
    }

    /**
     * Removes pairs from the end until historyIndex points at the last one; with five entries and
     * index 2, two pairs are removed.
     */
    public void discardRedoHistory() {
        while (this.historyIndex < this.photoHistory.size() - 1) {
            this.photoHistory.remove(this.photoHistory.size() - 1);
            this.locationHistory.remove(this.locationHistory.size() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.photoHistory = new ArrayList<>();
        this.locationHistory = new ArrayList<>();
    }

    /**
     * True when entries exist past historyIndex.
     */
    boolean hasRedoHistory() {
        return this.historyIndex < this.photoHistory.size() - 1;
    }
}
