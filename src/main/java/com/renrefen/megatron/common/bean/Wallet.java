/*
 * Read-only wallet answer; today and balance arrive as whole counts, while unClaimed and ratio
 * stay strings as sent, so callers parse them before any arithmetic.
 */
package com.renrefen.megatron.common.bean;

/**
 * The account's gold: earned today, balance, not yet claimed, and how much gold makes one unit of
 * money.
 */
public class Wallet {
    private int today;
    private int balance;
    private String unClaimed;
    private String ratio;

    public int getToday() { return today; }
    public int getBalance() { return balance; }
    public String getUnClaimed() { return unClaimed; }
    public String getRatio() { return ratio; }
}
