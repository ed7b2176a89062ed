/*
 * The same class is both the answer wrapper and each list entry; entries use only id and
 * childTaskDec.
 */
package com.renrefen.megatron.common.serverbean;

import java.util.List;

/**
 * Stage-task list; each entry of data carries id and childTaskDec.
 */
public class ServerStageTask {
    public String code;
    public String msg;
    public List<ServerStageTask> data;
    public String id;
    public String childTaskDec;
}
