/*
 * Mutable holder for a logged-in user's account, device, membership card and profile data, read
 * and written only through its getters and setters. No setter validates or cross-checks its input;
 * the only derived value is AvatarUrl, which setAvatar rebuilds from the avatar name. CompanyName,
 * NickName and Post read back as an empty string instead of null, while every other String getter
 * can return null. toString renders most fields on one line for logging.
 */
package com.kc.intelpaint.login.moduls;

public class ActiveToken {

    private String UserId;
    private String PhoneNumber;
    private String CardCategory;
    private String CardNumber;
    private String CardPassword;
    private String IMEI;
    private String PhoneModel;
    private String Time;
    private String ProofTime;
    private String CardId;
    private String InvitationCode;
    private String ExpiryDate;
    /**
     * Boolean flags default to false and int counters to 0 until a setter runs, so an unset token
     * looks not expired, not first login and member type 0.
     */
    private boolean IsExpired;
    private boolean IsFirstLogin;
    private int MemberType;
    private String LastDeviceIMEI;
    private boolean IsYearMemberHadBuy;
    private String LoginMethod;
    private String CompanyId;
    private String CompanyName;
    private String NickName;
    private String Post;
    private String Avatar;
    private String AvatarUrl;
    /**
     * Activation is stored as an int rather than a boolean, and toString prints it quoted like a
     * string.
     */
    private int IsActivation;
    private int CADDownloadQuantity;
    private int PDFDownloadQuantity;
    private int ValidityPeriod;


    /**
     * Storing the avatar also overwrites AvatarUrl with a fixed image-host prefix plus the name. A
     * later setAvatarUrl replaces that value, and a later setAvatar replaces it again. For a null
     * avatar the URL ends in the text "null", because string concatenation prints null that way.
     */
    public void setAvatar(String avatar) {
        Avatar = avatar;
        setAvatarUrl("http://images.example/"+avatar);
    }

    public String getAvatar() {
        return Avatar;
    }
    public String getAvatarUrl() {
        return AvatarUrl;
    }


    public int getCADDownloadQuantity() {
        return CADDownloadQuantity;
    }

    public String getCardCategory() {
        return CardCategory;
    }

    public String getCardId() {
        return CardId;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public String getCardPassword() {
        return CardPassword;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getCompanyName() {
        // Returns "" for an unset company, so callers can display or concatenate it without a null
        // check; getNickName and getPost do the same.
        return CompanyName == null ? "" : CompanyName;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getInvitationCode() {
        return InvitationCode;
    }

    public int getIsActivation() {
        return IsActivation;
    }

    /**
     * Reads the same field as isYearMemberHadBuy. Both setIsYearMemberHadBuy and
     * setYearMemberHadBuy write it, so any of the four names sees the same value.
     */
    public boolean getIsYearMemberHadBuy() {
        return IsYearMemberHadBuy;
    }

    public String getLastDeviceIMEI() {
        return LastDeviceIMEI;
    }

    public String getLoginMethod() {
        return LoginMethod;
    }

    public int getMemberType() {
        return MemberType;
    }

    public String getNickName() {
        return NickName == null ? "" : NickName;
    }

    public int getPDFDownloadQuantity() {
        return PDFDownloadQuantity;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getPost() {
        return Post == null ? "" : Post;
    }

    public String getProofTime() {
        return ProofTime;
    }

    public String getTime() {
        return Time;
    }

    public String getUserId() {
        return UserId;
    }

    public int getValidityPeriod() {
        return ValidityPeriod;
    }

    /**
     * Returns the stored flag only; it is not computed from ExpiryDate, so the two can disagree
     * unless both are set together.
     */
    public boolean isExpired() {
        return IsExpired;
    }

    public boolean isFirstLogin() {
        return IsFirstLogin;
    }

    public boolean isYearMemberHadBuy() {
        return IsYearMemberHadBuy;
    }

    /**
     * Sets the URL directly without touching Avatar, so after this call the URL need not match the
     * stored avatar name.
     */
    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public void setCADDownloadQuantity(int CADDownloadQuantity) {
        this.CADDownloadQuantity = CADDownloadQuantity;
    }

    public void setCardCategory(String cardCategory) {
        this.CardCategory = cardCategory;
    }

    public void setCardId(String cardId) {
        this.CardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.CardNumber = cardNumber;
    }

    public void setCardPassword(String cardPassword) {
        this.CardPassword = cardPassword;
    }

    public void setCompanyId(String companyId) {
        this.CompanyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    /**
     * Changes only the flag; ExpiryDate and ValidityPeriod stay as they were.
     */
    public void setExpired(boolean expired) {
        IsExpired = expired;
    }

    public void setExpiryDate(String expiryDate) {
        this.ExpiryDate = expiryDate;
    }

    public void setFirstLogin(boolean firstLogin) {
        IsFirstLogin = firstLogin;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setInvitationCode(String invitationCode) {
        this.InvitationCode = invitationCode;
    }

    public void setIsActivation(int isActivation) {
        IsActivation = isActivation;
    }

    public void setIsYearMemberHadBuy(boolean yearMemberHadBuy) {
        IsYearMemberHadBuy = yearMemberHadBuy;
    }

    public void setLastDeviceIMEI(String lastDeviceIMEI) {
        this.LastDeviceIMEI = lastDeviceIMEI;
    }

    public void setLoginMethod(String loginMethod) {
        this.LoginMethod = loginMethod;
    }

    public void setMemberType(int memberType) {
        this.MemberType = memberType;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public void setPDFDownloadQuantity(int PDFDownloadQuantity) {
        this.PDFDownloadQuantity = PDFDownloadQuantity;
    }

    public void setPhoneModel(String phoneModel) {
        this.PhoneModel = phoneModel;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.PhoneNumber = phoneNumber;
    }

    public void setPost(String post) {
        this.Post = post;
    }

    public void setProofTime(String proofTime) {
        this.ProofTime = proofTime;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public void setValidityPeriod(int validityPeriod) {
        this.ValidityPeriod = validityPeriod;
    }

    public void setYearMemberHadBuy(boolean yearMemberHadBuy) {
        IsYearMemberHadBuy = yearMemberHadBuy;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null fields appear as the word null.
        // CardCategory, AvatarUrl and the CAD and PDF download counts are not included in the
        // output.
        return "ActiveToken{" +
                "UserId='" + UserId + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", CardNumber='" + CardNumber + '\'' +
                ", CardPassword='" + CardPassword + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", PhoneModel='" + PhoneModel + '\'' +
                ", Time='" + Time + '\'' +
                ", ProofTime='" + ProofTime + '\'' +
                ", CardId='" + CardId + '\'' +
                ", InvitationCode='" + InvitationCode + '\'' +
                ", ExpiryDate='" + ExpiryDate + '\'' +
                ", IsExpired=" + IsExpired +
                ", IsFirstLogin=" + IsFirstLogin +
                ", MemberType=" + MemberType +
                ", LastDeviceIMEI='" + LastDeviceIMEI + '\'' +
                ", IsYearMemberHadBuy=" + IsYearMemberHadBuy +
                ", LoginMethod='" + LoginMethod + '\'' +
                ", CompanyId='" +CompanyId + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Post='" + Post + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", IsActivation='" + IsActivation + '\'' +
                ", ValidityPeriod='" + ValidityPeriod + '\'' +
                '}';
    }
}
