/*
 * Task bean built by UserInfoMapper.toTaskList, where completed is true only for a server status
 * of "1".
 */
package com.renrefen.megatron.common.bean;

/**
 * One task of the task list: its mission id, the gold it gives and whether it is done.
 */
public class Task {
    private String appMissionId;
    private String rewardNum;
    private boolean completed;

    public Task(String appMissionId, String rewardNum, boolean completed) {
        this.appMissionId = appMissionId;
        this.rewardNum = rewardNum;
        this.completed = completed;
    }

    public String getAppMissionId() { return appMissionId; }
    public String getRewardNum() { return rewardNum; }

    /**
     * Answers for the task passed in, not for the one it is called on, and gives false for null;
     * t.isMissionCompleted(t) reads t's own state.
     */
    public boolean isMissionCompleted(Task task) {
        return task != null && task.completed;
    }
}
