/*
 * A plain bean for the signed-in account, with one getter and one setter per field. AccountManager
 * copies each field to and from JSON by hand, so a new field is lost on restart unless it is added
 * there too.
 */
package com.pelraria.business.app.account.bean;

/**
 * The signed-in account as the user centre returns it. userType: 0 device (guest), 1 phone,
 * 2 third party.
 */
public class AccountInfo {
    private String accId;
    /**
     * AccountManager counts the user as logged in only when loginToken and mid are both non-blank.
     */
    private String loginToken;
    private String mid;
    private String nickname;
    private String headUrl;
    private String inviteCode;
    private String accountName;
    private String operatorName;
    /**
     * Defaults to 0, the device-guest value, so an account read back without a userType is treated
     * as a guest, not a formal user.
     */
    private int userType;

    public String getAccId() { return accId; }
    public void setAccId(String accId) { this.accId = accId; }
    public String getLoginToken() { return loginToken; }
    public void setLoginToken(String loginToken) { this.loginToken = loginToken; }
    public String getMid() { return mid; }
    public void setMid(String mid) { this.mid = mid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public String getInviteCode() { return inviteCode; }
    public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getOperatorName() { return operatorName; }
    public void setOperatorName(String operatorName) { this.operatorName = operatorName; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
}
