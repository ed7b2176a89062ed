/*
 * The same class is both the outer answer and its data; each level fills only its own fields.
 */
package com.renrefen.megatron.common.serverbean;

/**
 * Achievement answer; data holds the recorded achievement (type, type_id).
 */
public class ServerAchievement {
    public String code;
    public String msg;
    public ServerAchievement data;
    public String type;
    public String type_id;
}
