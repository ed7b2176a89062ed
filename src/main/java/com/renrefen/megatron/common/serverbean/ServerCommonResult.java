/*
 * No setters or constructor, so only a parser that writes fields directly can fill them; either
 * may be null when absent.
 */
package com.renrefen.megatron.common.serverbean;

/**
 * A bare server answer read through getters: code "0" means success.
 */
public class ServerCommonResult {
    private String code;
    private String msg;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
