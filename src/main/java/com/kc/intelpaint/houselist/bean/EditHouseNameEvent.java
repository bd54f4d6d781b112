/*
 * Immutable event carrying the KYProject whose house name was edited; the reference is set once in
 * the constructor.
 */
package com.kc.intelpaint.houselist.bean;

public class EditHouseNameEvent {

    private KYProject kyProject;

    public EditHouseNameEvent(KYProject kyProject) {
        this.kyProject = kyProject;
    }

    public KYProject getKYProject() {
        return kyProject;
    }
}
