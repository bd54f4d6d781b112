/*
 * Stores one house project as a LitePal row through DataSupport, and is Serializable so a whole
 * project can also travel as one object. It carries location text (province, region, city,
 * coordinates), project metadata, upload flags for XML, PDF and JPG output, permission flags and
 * local-state flags, each behind a getter and setter. houseUUID is the unique column that tells
 * rows apart; the other fields carry no constraints.
 */
package com.kc.intelpaint.houselist.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class KYProject extends DataSupport implements Serializable{

	/**
	 * The unique constraint makes the database refuse a second row with the same houseUUID. Rows
	 * that never set it all take the default "unknown", so only one such row can be stored.
	 */
	@Column(defaultValue = "unknown", unique = true)
	private String houseUUID;

	private String Province;//：string	省：四川
	/**
	 * Matches the hyphen-joined province-city-district form that NewHouseDialog's region field
	 * gets from a location fix.
	 */
	private String Region;//：string	地区：四川-成都-高新区
	private String City;//：string	城市，

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}
	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}
	public boolean isSwjXml() {
		return SwjXml;
	}

	public void setSwjXml(boolean swjXml) {
		SwjXml = swjXml;
	}

	public boolean isDxfToPdf() {
		return DxfToPdf;
	}

	public void setDxfToPdf(boolean dxfToPdf) {
		DxfToPdf = dxfToPdf;
	}

	public boolean isDxfToJpg() {
		return DxfToJpg;
	}

	public void setDxfToJpg(boolean dxfToJpg) {
		DxfToJpg = dxfToJpg;
	}

	private boolean SwjXml; //是否上传XML
	private boolean DxfToPdf; //是否上传PDF
	private boolean DxfToJpg; //是否上传JPG

	public String getClientPhone() {
		return ClientPhone;
	}

	public void setClientPhone(String clientPhone) {
		ClientPhone = clientPhone;
	}

	public String getCommunityName() {
		return CommunityName;
	}

	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getHouseType() {
		return HouseType;
	}

	public void setHouseType(String houseType) {
		HouseType = houseType;
	}

	public String getHouseVersion() {
		return HouseVersion;
	}

	public void setHouseVersion(String houseVersion) {
		HouseVersion = houseVersion;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getMeasureDate() {
		return MeasureDate;
	}

	public void setMeasureDate(String measureDate) {
		MeasureDate = measureDate;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}


	public String getProjectKey() {
		return ProjectKey;
	}

	public void setProjectKey(String projectKey) {
		ProjectKey = projectKey;
	}

	/**
	 * UserId and CompanyId are stored exactly as given, with no checks in this class.
	 */
	private String UserId;
	private String ClientPhone; // 客户电话
	private String CommunityName; // 楼盘
	private String CreateTime; // 创建时间
	private String HouseType; // 户型
	private String HouseVersion; // 方案版本号
	private String Location; // 定位信息 31.2222，121.333
	private String MeasureDate; // 测量时间(精确到天)
	private String ProjectName; // 方案名称
	private int CompanyId;
	public int getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	private String ProjectKey;

	/**
	 * New instances start as local drawings (true) and not deleted (false); hasUpload starts false
	 * until set.
	 */
	private boolean isLocal = true;//是否是本地图纸
	private boolean IsDelelte=false;
	private boolean hasUpload;//记录是否上传过该户型方案。

	/**
	 * These state and permission flags default to false until set.
	 */
	private boolean HouseState;
	private boolean HouseTypePermission;
    private boolean PDFPermission;
    private boolean CADPermission;

	public boolean isHouseState() {
		return HouseState;
	}

	public void setHouseState(boolean houseState) {
		HouseState = houseState;
	}

	public boolean isHouseTypePermission() {
		return HouseTypePermission;
	}

	public void setHouseTypePermission(boolean houseTypePermission) {
		HouseTypePermission = houseTypePermission;
	}

	/**
	 * The accessor names drop the Is prefix: isDelelte and setDelelte read and write IsDelelte.
	 */
	public boolean isDelelte() {
		return IsDelelte;
	}

	public void setDelelte(boolean delelte) {
		IsDelelte = delelte;
	}


	public boolean isHasUpload() {
		return hasUpload;
	}

	public void setHasUpload(boolean hasUpload) {
		this.hasUpload = hasUpload;
	}

	private String ThumbnailUrl;

	public String getThumbnailUrl() {
		return ThumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		ThumbnailUrl = thumbnailUrl;
	}


	public String getHouseUUID() {
		return houseUUID;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean local) {
		isLocal = local;
	}

	public void setHouseUUID(String houseUUID) {
		this.houseUUID = houseUUID;
	}

}
