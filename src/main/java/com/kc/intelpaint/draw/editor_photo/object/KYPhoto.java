/*
 * A serializable photo record that links an image to a house, a region and a wall line by id
 * strings. It also holds the original and edited file paths, a photo name, numbered notes and
 * segment marks. The draw methods paint the notes and marks as overlays on a DrawKcanvas.
 */
package com.kc.intelpaint.draw.editor_photo.object;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.editor_photo.DrawKcanvas;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.UUID;

import app.draw.tool.PaintPalette;

public class KYPhoto extends KYObject {

    String houseId;
    String walld;
    String regionId;
    ArrayList<KYPhotoNote> notes;
    String originalPhotoPath;
    String edtiPhotoPath;
    String photoName;
    ArrayList<KYPhotoLine> segmentMarks;

    /**
     * A new photo gets a random UUID as its id, empty region and wall-line ids, and the localized
     * unnamed string as its name, so listing code sees empty strings rather than null. The fields
     * start out null, so both lists are always created here. Construction reads
     * KCLFApplication.context, so the application context must already be set.
     */
    public KYPhoto() {
        this.setId(UUID.randomUUID().toString());
        this.setRegionId("");
        this.setWalld("");
        this.setPhotoName(KCLFApplication.context.getString(R.string.unnamed));
        if(this.segmentMarks == null){
            this.segmentMarks =  new ArrayList<>();
        }

        if(this.notes == null){
            this.notes = new ArrayList<>();
        }
    }

    /**
     * Every segment mark is drawn with the same red fill, whether or not it is selected.
     */
    public void drawLine(DrawKcanvas kcanvas){
        for(KYPhotoLine line : this.segmentMarks){
            line.doDraw(kcanvas, PaintPalette.redFill6);
        }
    }

    /**
     * Notes are numbered from 1 by their position in the list, so removing or reordering a note
     * renumbers the ones after it.
     */
    public void drawNote(DrawKcanvas kcanvas){
        for(int i = 0; i < notes.size(); i++){
            notes.get(i).doDraw(kcanvas);
            notes.get(i).drawCount(kcanvas, i + 1);
        }
    }

    /**
     * Selected marks are drawn with the blue stroke and all others with the light gray stroke, to
     * show which mark is active.
     */
    public void drawSelectLine(DrawKcanvas kcanvas){
        for(KYPhotoLine line : this.segmentMarks){
            line.doDraw(kcanvas, line.isSelected() ? PaintPalette.blueStroke6 : PaintPalette.lightGrayStroke3);
        }
    }

    public String getEdtiPhotoPath() {
        return this.edtiPhotoPath;
    }

    public String getHouseId() {
        return this.houseId;
    }

    public ArrayList<KYPhotoNote> getNotes() {
        return this.notes;
    }

    public String getOriginalPhotoPath() {
        return this.originalPhotoPath;
    }

    public String getPhotoName() {
        return this.photoName;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public ArrayList<KYPhotoLine> getSegmentMark() {
        return this.segmentMarks;
    }

    public String getWalld() {
        return this.walld;
    }

    public void setEdtiPhotoPath(String edtiPhotoPath2) {
        this.edtiPhotoPath = edtiPhotoPath2;
    }

    public void setHouseId(String houseId2) {
        this.houseId = houseId2;
    }

    public void setNotes(ArrayList<KYPhotoNote> notes2) {
        this.notes = notes2;
    }

    public void setOriginalPhotoPath(String originalPhotoPath2) {
        this.originalPhotoPath = originalPhotoPath2;
    }

    public void setPhotoName(String photoName2) {
        this.photoName = photoName2;
    }

    public void setRegionId(String regionId2) {
        this.regionId = regionId2;
    }

    /**
     * Replaces the list itself rather than its contents. The draw methods iterate these lists
     * without checking for null.
     */
    public void setSegmentMark(ArrayList<KYPhotoLine> segmentMark) {
        this.segmentMarks = segmentMark;
    }

    public void setWalld(String walld2) {
        this.walld = walld2;
    }
}
