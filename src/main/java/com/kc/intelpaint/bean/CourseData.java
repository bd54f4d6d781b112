/*
 * Holds one page of course results. rows carries the Course items, and total, page and records are
 * the counts returned with them; IsAuthorization is a flag stored next to the list.
 */
package com.kc.intelpaint.bean;

import java.util.List;

public class CourseData {
    /**
     * Stays null until setRows is called; setRows keeps the reference it is given without copying
     * it.
     */
    private List<Course> rows;
    private int total;
    private int page;
    private int records;
    private boolean IsAuthorization;

    public int getPage() {
        return page;
    }

    public int getRecords() {
        return records;
    }

    public List<Course> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIsAuthorization() {
        return IsAuthorization;
    }

    public void setIsAuthorization(boolean authorization) {
        IsAuthorization = authorization;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public void setRows(List<Course> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
