/*
 * Holds one server answer whose nested data object carries the tip text and the button label.
 */
package com.renrefen.megatron.common.serverbean;

/**
 * Notification tip of the task page; data carries message and btn.
 */
public class ServerNotifiBean {
    public String code;
    public String msg;
    public ServerNotifiBean data;
    public String message;
    public String btn;
}
