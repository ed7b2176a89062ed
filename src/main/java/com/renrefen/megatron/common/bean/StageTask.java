/*
 * Immutable id and description pair; UserInfoMapper.toStageTasks builds one for each entry of the
 * server's stage-task answer.
 */
package com.renrefen.megatron.common.bean;

/**
 * One stage task, e.g. "设置铃声".
 */
public final class StageTask {
    private final String id;
    private final String childTaskDec;

    public StageTask(String id, String childTaskDec) {
        this.id = id;
        this.childTaskDec = childTaskDec;
    }

    public String getId() { return id; }
    public String getChildTaskDec() { return childTaskDec; }
}
