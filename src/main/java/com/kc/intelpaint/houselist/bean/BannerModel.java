/*
 * Holds a banner response: a State code, a Msg text, an IsActivation flag, a BackUrl string and a
 * Data list of advertisement entries, each a DataBean. Both classes are Serializable plain beans
 * with paired getters and setters and no logic. Every value stays as stored; times are kept as
 * strings and nothing is parsed here.
 */
package com.kc.intelpaint.houselist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Field names keep their capitalized spelling with no renaming annotation, so any mapping by field
 * name needs keys spelled the same way.
 */
public class BannerModel implements Serializable {

    private String BackUrl;
    private boolean IsActivation;
    private String Msg;
    private int State;
    private List<DataBean> Data;

    public String getBackUrl() {
        return BackUrl;
    }

    public void setBackUrl(String BackUrl) {
        this.BackUrl = BackUrl;
    }

    /**
     * Boolean getters put the is-prefix before the field name, which gives isIsActivation.
     */
    public boolean isIsActivation() {
        return IsActivation;
    }

    public void setIsActivation(boolean IsActivation) {
        this.IsActivation = IsActivation;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    /**
     * Returns the list as set; it is null until setData is called.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One advertisement with name, image, link, placement, start and end times, company, enable
     * and delete flags, a sort key and remarks. It must stay Serializable for a BannerModel
     * holding it to serialize.
     */
    public static class DataBean implements Serializable {

        private String AdEndTime;
        private String AdImage;
        private String AdName;
        private int AdPlacement;
        private String AdStartTime;
        private String AdvertisingLinks;
        private String AppIdentification;
        private int CompanyId;
        private String CreatedTime;
        private int Id;
        private boolean IsDelete;
        private boolean IsEnable;
        /**
         * Typed as Object, so Java serialization of the entry succeeds only when the stored value
         * is itself serializable or null.
         */
        private Object Remarks;
        /**
         * The sort key is a long, so values beyond the int range fit.
         */
        private long SortTop;

        public String getAdEndTime() {
            return AdEndTime;
        }

        public void setAdEndTime(String AdEndTime) {
            this.AdEndTime = AdEndTime;
        }

        public String getAdImage() {
            return AdImage;
        }

        public void setAdImage(String AdImage) {
            this.AdImage = AdImage;
        }

        public String getAdName() {
            return AdName;
        }

        public void setAdName(String AdName) {
            this.AdName = AdName;
        }

        public int getAdPlacement() {
            return AdPlacement;
        }

        public void setAdPlacement(int AdPlacement) {
            this.AdPlacement = AdPlacement;
        }

        public String getAdStartTime() {
            return AdStartTime;
        }

        public void setAdStartTime(String AdStartTime) {
            this.AdStartTime = AdStartTime;
        }

        public String getAdvertisingLinks() {
            return AdvertisingLinks;
        }

        public void setAdvertisingLinks(String AdvertisingLinks) {
            this.AdvertisingLinks = AdvertisingLinks;
        }

        public String getAppIdentification() {
            return AppIdentification;
        }

        public void setAppIdentification(String AppIdentification) {
            this.AppIdentification = AppIdentification;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int CompanyId) {
            this.CompanyId = CompanyId;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public boolean isIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public boolean isIsEnable() {
            return IsEnable;
        }

        public void setIsEnable(boolean IsEnable) {
            this.IsEnable = IsEnable;
        }

        public Object getRemarks() {
            return Remarks;
        }

        public void setRemarks(Object Remarks) {
            this.Remarks = Remarks;
        }

        public long getSortTop() {
            return SortTop;
        }

        public void setSortTop(long SortTop) {
            this.SortTop = SortTop;
        }
    }
}
