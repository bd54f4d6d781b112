/*
 * Wraps one page of the project list: the page number, total pages, total record count, an
 * authorization flag and the rows as KYProjectInfo items.
 */
package com.kc.intelpaint.houselist.bean;

import java.util.List;

public class KYProjectInfos {
	private int page;//	当前页码
	private int total;//	总页数
	private int records;//	总记录数
	private boolean IsAuthorization;
	public boolean isIsAuthorization() {
		return IsAuthorization;
	}

	public void setIsAuthorization(boolean isAuthorization) {
		IsAuthorization = isAuthorization;
	}



	/**
	 * Null until setRows is called. A single page can hold fewer rows than records, which counts
	 * every row.
	 */
	private List<KYProjectInfo> rows;//	得到项目对象信息

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getRecords() {
		return records;
	}

	public void setRecords(int records) {
		this.records = records;
	}

	public List<KYProjectInfo> getRows() {
		return rows;
	}

	public void setRows(List<KYProjectInfo> rows) {
		this.rows = rows;
	}




}
