/*
 * Logs a device in, asks TaskManager for the stage tasks and checks the id and child description
 * of the first task. The callback writes either the list or "taskId:taskTitle" into one reference,
 * so a failure shows up as a cast error or a mismatch.
 */
package com.renrefen.megatron.task;

import static org.junit.Assert.assertEquals;

import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.StageTask;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TaskManagerTest extends ServerTestBase {

    @Test
    public void queryStageTasksAnswersTheStageTaskList() throws Exception {
        loginDevice();
        final AtomicReference<Object> result = new AtomicReference<>();
        TaskManager.Companion.queryStageTasks(false, new TaskManager.TaskQueryCallback() {
            @Override
            public void onSuccess(List<StageTask> tasks) {
                result.set(tasks);
            }

            @Override
            public void onFailure(String taskId, String taskTitle) {
                result.set(taskId + ":" + taskTitle);
            }
        }, true);
        // Unchecked cast: a failure string in place of the list throws ClassCastException here.
        StageTask first = ((List<StageTask>) await(result)).get(0);
        assertEquals("200000850", first.getId());
        assertEquals("设置铃声", first.getChildTaskDec());
    }
}
