/*
 * The customer's details of one house as typed on the house-info pages (the same fields that
 * HouseInfoNewActivity keeps in the KYHouse file), stored as a LitePal row by HouseInfoActivity.
 */
package com.kc.intelpaint.houseinfo.models;

import org.litepal.crud.DataSupport;

/**
 * A LitePal row: each private field below is stored as a column of the table for this class. Only
 * setters are shown, so the values are filled in here and saved through DataSupport's save methods
 * rather than read back through this class.
 */
public class HouseInfoBean extends DataSupport {
    private String ownerName;
    private String contactInformation;
    private String cityArea;
    private String address;
    private String houseName;
    private String houseType;
    private String ownerOccupation;
    /**
     * Kept as free text like every other field, so nothing here checks that the typed value is a
     * number.
     */
    private String count;
    private String eatingHabit;
    private String hobby;
    private String livingHabit;
    private String note;

    /**
     * Each setter only assigns its field, with no trimming or checks, so null or empty input is
     * stored as given.
     */
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public void setCityArea(String cityArea) {
        this.cityArea = cityArea;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setOwnerOccupation(String ownerOccupation) {
        this.ownerOccupation = ownerOccupation;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEatingHabit(String eatingHabit) {
        this.eatingHabit = eatingHabit;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setLivingHabit(String livingHabit) {
        this.livingHabit = livingHabit;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
