/*
 * Wrapper and entry share this class: the outer object fills code, msg and data, and each entry
 * fills the mission fields.
 */
package com.renrefen.megatron.common.serverbean;

import java.util.List;

/**
 * Task list; each entry of data carries appMissionId, rewardNum and status ("1" = completed).
 */
public class ServerTask {
    public String code;
    public String msg;
    public List<ServerTask> data;
    public String appMissionId;
    public String rewardNum;
    public String status;
}
