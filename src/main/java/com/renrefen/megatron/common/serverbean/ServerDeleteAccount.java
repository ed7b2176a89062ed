/*
 * Public fields read directly; both stay null when the answer leaves them out.
 */
package com.renrefen.megatron.common.serverbean;

/**
 * Answer to an account deletion: code "0" means deleted.
 */
public class ServerDeleteAccount {
    public String code;
    public String msg;
}
