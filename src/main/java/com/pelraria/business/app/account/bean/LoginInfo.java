/*
 * A plain bean for the login identity, kept by AccountManager beside the account and restored from
 * preferences as JSON. Missing text fields come back null, and a missing sex or platform comes
 * back as 0.
 */
package com.pelraria.business.app.account.bean;

/**
 * The identity a login was made with: the third-party profile, or the phone account.
 * platform is the user type the login used (see AccountInfo).
 */
public class LoginInfo {
    private String unionid;
    private String openId;
    private int sex;
    private String figureurl;
    private String nickname;
    /**
     * Uses the same codes as AccountInfo.userType, so 0 here also means a device-guest login.
     */
    private int platform;
    private String account;

    public String getUnionid() { return unionid; }
    public void setUnionid(String unionid) { this.unionid = unionid; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getFigureurl() { return figureurl; }
    public void setFigureurl(String figureurl) { this.figureurl = figureurl; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
}
