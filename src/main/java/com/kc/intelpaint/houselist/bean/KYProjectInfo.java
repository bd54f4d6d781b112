/*
 * Holds one project row from the project list response. It has the same location, metadata and
 * XML/PDF/JPG upload fields as KYProject, plus a string Id. Unlike KYProject it is neither a
 * LitePal model nor Serializable, and it has no houseUUID, local or upload-history flags. Because
 * the two types share no parent, any conversion between them has to map each field by hand.
 */
package com.kc.intelpaint.houselist.bean;

/**
 * Rows  获取项目对象信息
 */
public class KYProjectInfo {
//	ThumbnailUrl  缩略图链接地址
//	SwjXml  是否上传XML
//	DxfToPdf  是否上传PDF
//	DxfToJpg  是否上传JPG

	private String Province;//：string	省：四川，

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

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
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

	/**
	 * Uses the doubled accessor pattern isIsDelelte, while KYProject exposes the same flag as
	 * isDelelte.
	 */
	public boolean isIsDelelte() {
		return IsDelelte;
	}

	public void setIsDelelte(boolean isDelelte) {
		IsDelelte = isDelelte;
	}

	private String Region;//：string	地区：四川-成都-高新区
	private String City;//：string	城市，

	private boolean SwjXml; //是否上传XML
	private boolean DxfToPdf; //是否上传PDF
	private boolean DxfToJpg; //是否上传JPG

	/**
	 * Id is a string, unlike the int Id of BannerModel's entries, and is stored as received.
	 */
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	private String Id;
	private String ClientPhone; // 客户电话
	private String CommunityName; // 楼盘：楼盘名称
	private String CreateTime; // 创建时间
	private String HouseType; // 户型
	private String HouseVersion; // 方案版本号
	private String Location; // 定位信息 31.2222，121.333
	private String MeasureDate; // 测量时间(精确到天)
	private String ProjectName; // 方案名称
	private String UserId;//用户账号
	private int CompanyId;//总公司CompanyId
	private String ProjectKey;
	private boolean IsDelelte;

	/**
	 * The same thumbnail link field also appears in KYProject and KYProjectNet.
	 */
	private String ThumbnailUrl;

	public String getThumbnailUrl() {
		return ThumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		ThumbnailUrl = thumbnailUrl;
	}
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

	public String getClientPhone() {
		return ClientPhone;
	}

	public String getCommunityName() {
		return CommunityName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getHouseType() {
		return HouseType;
	}

	public String getHouseVersion() {
		return HouseVersion;
	}

	public String getLocation() {
		return Location;
	}

	public String getMeasureDate() {
		return MeasureDate;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public String getProjectKey() {
		return ProjectKey;
	}

	public void setClientPhone(String clientPhone) {
		ClientPhone = clientPhone;
	}

	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setHouseType(String houseType) {
		HouseType = houseType;
	}

	public void setHouseVersion(String houseVersion) {
		HouseVersion = houseVersion;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public void setMeasureDate(String measureDate) {
		MeasureDate = measureDate;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public void setProjectKey(String projectKey) {
		ProjectKey = projectKey;
	}


}
