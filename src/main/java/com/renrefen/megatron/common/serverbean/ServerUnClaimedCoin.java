/*
 * The outer object holds the numeric code; its nested data holds unclaimed as a string.
 */
package com.renrefen.megatron.common.serverbean;

/**
 * Gold not yet claimed. Unlike the other answers the code is a number (0 = success).
 */
public class ServerUnClaimedCoin {
    /**
     * Compare with 0, not with the string "0" that the other answers use.
     */
    public int code;
    public String msg;
    public ServerUnClaimedCoin data;
    public String unclaimed;
}
