/*
 * Model for one page of withdrawal records: paging counters, an IsAuthorization flag and the list
 * of rows. Each row is a RowsBean with amount, status, creation time and trade details.
 * WithdrawAdapter reads CreationTime, Amount and Status from each row to draw it.
 */
package com.kc.intelpaint.makemoney;

import java.util.List;

public class WithdrawBean {

    /**
     * The paging counters are stored exactly as given; no method checks that page, records and
     * total agree with each other or with the size of rows.
     */
    private int page;
    private int records;
    private int total;
    private boolean IsAuthorization;
    /**
     * Null until setRows runs. getRows returns this same list object, so changes made through it
     * also change the bean.
     */
    private List<RowsBean> rows;

    public int getPage() {
        return page;
    }

    public int getRecords() {
        return records;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIsAuthorization() {
        return IsAuthorization;
    }

    public void setIsAuthorization(boolean isAuthorization) {
        IsAuthorization = isAuthorization;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Declared static, so rows can be created and passed to WithdrawAdapter without an enclosing
     * WithdrawBean instance.
     */
    public static class RowsBean {

        private String Id;
        private String UserId;
        private int TradeType;
        private int PayChannel;
        /**
         * Stored as a double, and the adapter concatenates it directly, so an amount of 10
         * displays as "10.0".
         */
        private double Amount;
        private boolean IsDelete;
        private String CreationTime;
        /**
         * The adapter treats 0 as in progress, 1 as success and -1 as failure. An int defaults to
         * 0, so a row whose status was never set displays as in progress.
         */
        private int Status;
        private String RemarkSubmit;
        private String OutTradeNo;
        private String RemarkAudit;
        private String TradeParams;

        public double getAmount() {
            return Amount;
        }

        public String getCreationTime() {
            return CreationTime;
        }

        public String getId() {
            return Id;
        }

        public String getOutTradeNo() {
            return OutTradeNo;
        }

        public int getPayChannel() {
            return PayChannel;
        }

        public String getRemarkAudit() {
            return RemarkAudit;
        }

        public String getRemarkSubmit() {
            return RemarkSubmit;
        }

        public int getStatus() {
            return Status;
        }

        public String getTradeParams() {
            return TradeParams;
        }

        public int getTradeType() {
            return TradeType;
        }

        public String getUserId() {
            return UserId;
        }

        public boolean isIsDelete() {
            return IsDelete;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public void setCreationTime(String CreationTime) {
            this.CreationTime = CreationTime;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setIsDelete(boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public void setOutTradeNo(String OutTradeNo) {
            this.OutTradeNo = OutTradeNo;
        }

        public void setPayChannel(int PayChannel) {
            this.PayChannel = PayChannel;
        }

        public void setRemarkAudit(String RemarkAudit) {
            this.RemarkAudit = RemarkAudit;
        }

        public void setRemarkSubmit(String RemarkSubmit) {
            this.RemarkSubmit = RemarkSubmit;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setTradeParams(String TradeParams) {
            this.TradeParams = TradeParams;
        }

        public void setTradeType(int TradeType) {
            this.TradeType = TradeType;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }
    }
}
