/*
 * Holds one banner advertisement record: the image and link, the placement code, the display
 * window and the flags for enabled and deleted. Every value is stored exactly as set, with no
 * validation, parsing or defaults beyond Java's zero, false and null. The two boolean accessors
 * keep the field's Is prefix, giving isIsEnable and setIsEnable, and isIsDelete and setIsDelete.
 */
package com.kc.intelpaint.bean;

public class BannerData {
    private int CompanyId;
    private String AppIdentification;
    private String AdName;
    private String AdImage;
    private int AdPlacement;
    private String AdvertisingLinks;
    /**
     * The start and end times are stored as raw strings and are never parsed here, so any
     * comparison against the current time has to happen in the caller.
     */
    private String AdStartTime;
    private String AdEndTime;
    private boolean IsEnable;
    private long SortTop;
    /**
     * SortTop is the only long among the numeric fields; the rest are ints.
     */
    private boolean IsDelete;
    private int Id;
    private String CreatedTime;

    public String getAdEndTime() {
        return AdEndTime;
    }

    public String getAdImage() {
        return AdImage;
    }

    public String getAdName() {
        return AdName;
    }

    public int getAdPlacement() {
        return AdPlacement;
    }

    public String getAdStartTime() {
        return AdStartTime;
    }

    public String getAdvertisingLinks() {
        return AdvertisingLinks;
    }

    public String getAppIdentification() {
        return AppIdentification;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public int getId() {
        return Id;
    }


    public long getSortTop() {
        return SortTop;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setAdEndTime(String adEndTime) {
        AdEndTime = adEndTime;
    }

    public void setAdImage(String adImage) {
        AdImage = adImage;
    }

    public void setAdName(String adName) {
        AdName = adName;
    }

    public void setAdPlacement(int adPlacement) {
        AdPlacement = adPlacement;
    }

    public void setAdStartTime(String adStartTime) {
        AdStartTime = adStartTime;
    }

    public void setAdvertisingLinks(String advertisingLinks) {
        AdvertisingLinks = advertisingLinks;
    }

    public void setAppIdentification(String appIdentification) {
        AppIdentification = appIdentification;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setId(int id) {
        Id = id;
    }


    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }

    public void setIsEnable(boolean isEnable) {
        IsEnable = isEnable;
    }


    public void setSortTop(long sortTop) {
        SortTop = sortTop;
    }
}
