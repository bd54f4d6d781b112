/*
 * Plain holder for the stored blueprint profile that BlueprintInfoActivity reads through
 * SettingSPInfo.getCADInfo. Its getters and setters do no checks, so any String field may be null.
 * The primitive Id and IsDelete default to 0 and false.
 */
package com.kc.intelpaint.blueprint.bean;

public class BlueprintData {

    /**
     * The capitalized field names match the parameter keys BlueprintInfoActivity sends, such as
     * CompanyAbbreviation and AuthorTelephone. CreationDate, Id, IsDelete and UserId are not among
     * those keys and are only carried here.
     */
    private String Author;
    private String AuthorTelephone;
    private String CompanyAbbreviation;
    private String CompanyAddress;
    private String CompanyName;
    private String CreationDate;
    private int Id;
    private boolean IsDelete;
    private String NumberPrefix;
    private String Remarks;
    private String Telephone;
    private String UserId;
    private String Website;

    public String getAuthor() {
        return Author;
    }

    public String getAuthorTelephone() {
        return AuthorTelephone;
    }

    public String getCompanyAbbreviation() {
        return CompanyAbbreviation;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public int getId() {
        return Id;
    }


    public String getNumberPrefix() {
        return NumberPrefix;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getTelephone() {
        return Telephone;
    }

    public String getUserId() {
        return UserId;
    }

    public String getWebsite() {
        return Website;
    }

    /**
     * The getter name comes from the boolean field IsDelete with the is prefix added, which gives
     * isIsDelete rather than isDelete.
     */
    public boolean isIsDelete() {
        return IsDelete;
    }


    public void setAuthor(String author) {
        Author = author;
    }

    public void setAuthorTelephone(String authorTelephone) {
        AuthorTelephone = authorTelephone;
    }

    public void setCompanyAbbreviation(String companyAbbreviation) {
        CompanyAbbreviation = companyAbbreviation;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }

    public void setNumberPrefix(String numberPrefix) {
        NumberPrefix = numberPrefix;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setWebsite(String website) {
        Website = website;
    }

}
