/*
 * Carries one KYHouseID string, fixed by the constructor and never changed afterwards, since no
 * setter exists.
 */
package com.kc.intelpaint.houselist.bean;

public class SaveHouseEvent {
    private String KYHouseID;

    public SaveHouseEvent(String KYHouseID) {
        this.KYHouseID = KYHouseID;
    }

    public String getKYHouseID() {
        return KYHouseID;
    }
}
