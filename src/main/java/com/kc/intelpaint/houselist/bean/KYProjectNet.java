/*
 * Holds string references for one project: its DXF path, relative project file path, thumbnail
 * link, version, and the project and plan ids. It has no logic; each field is read and written
 * through its own getter and setter, and every id stays a string.
 */
package com.kc.intelpaint.houselist.bean;

public class KYProjectNet {
	private String DxfUrl; //string	项目DXF结构路径
	private String HouseVersion; //string	方案版本号
	private String ProjectFilePath; //string	项目文件相对路径
	private String ProjectId; //string	项目Id
	private String ThumbnailUrl; //string	缩略图链接地址
	/**
	 * PlanId has no field comment; it is stored next to ProjectId and kept exactly as given.
	 */
	private String PlanId;

	public String getPlanId() {
		return PlanId;
	}

	public void setPlanId(String planId) {
		PlanId = planId;
	}

	public String getDxfUrl() {
		return DxfUrl;
	}

	public void setDxfUrl(String dxfUrl) {
		DxfUrl = dxfUrl;
	}

	public String getHouseVersion() {
		return HouseVersion;
	}

	public void setHouseVersion(String houseVersion) {
		HouseVersion = houseVersion;
	}

	public String getProjectFilePath() {
		return ProjectFilePath;
	}

	public void setProjectFilePath(String projectFilePath) {
		ProjectFilePath = projectFilePath;
	}

	public String getProjectId() {
		return ProjectId;
	}

	public void setProjectId(String projectId) {
		ProjectId = projectId;
	}

	public String getThumbnailUrl() {
		return ThumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		ThumbnailUrl = thumbnailUrl;
	}
}
