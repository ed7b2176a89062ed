/*
 * The outer answer fills code, msg and data; the nested data instance fills the account fields,
 * including the login token.
 */
package com.renrefen.megatron.common.serverbean;

/**
 * Login answer of the user centre; data is the signed-in account.
 */
public class ServerUserBean {
    public String code;
    public String msg;
    public ServerUserBean data;
    public String accid;
    public String loginToken;
    public String mid;
    public String nickname;
    public String figureurl;
    public String inviteCode;
    public String accountname;
    public String usertype;
}
