/*
 * Pairs a KYPhoto with a name, an optional regionId and a selection flag.
 */
package com.kc.intelpaint.draw.editor_photo.object;

public class PhotoListModel {

    private KYPhoto kyPhoto;
    private String name;
    private String regionId;
    /**
     * Starts false; only setSelect changes it.
     */
    private boolean isSelect;

    public PhotoListModel(String name, KYPhoto kyPhoto, String regionId) {
        this.name = name;
        this.kyPhoto = kyPhoto;
        this.regionId = regionId;
    }

    /**
     * This constructor leaves regionId null.
     */
    public PhotoListModel(String name, KYPhoto kyPhoto) {
        this.name = name;
        this.kyPhoto = kyPhoto;
    }

    public KYPhoto getKyPhoto() {
        return kyPhoto;
    }

    public void setKyPhoto(KYPhoto kyPhoto) {
        this.kyPhoto = kyPhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
