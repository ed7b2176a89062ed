/*
 * Stateless helpers in a companion object that forward to TaskRepository and adapt its Callback
 * results. Achievement reports only log their outcome, so callers learn nothing back. Stage-task
 * queries hand the list to a TaskQueryCallback, turning a null list into an empty one and
 * reporting a failure only when asked to.
 */
package com.renrefen.megatron.task

import android.content.Context

import com.renrefen.megatron.common.bean.Achievement
import com.renrefen.megatron.common.bean.StageTask
import com.renrefen.megatron.task.remote.TaskRepository
import com.pelraria.business.app.base.callback.Callback
import com.pelraria.lib.common.log.LogUtils

/**
 * Task progress the music list reports: achievement dots and the stage-task list.
 */
class TaskManager {

    /**
     * onSuccess from queryStageTasks always receives a non-null list.
     */
    interface TaskQueryCallback {
        fun onSuccess(tasks: List<StageTask>)

        fun onFailure(taskId: String?, taskTitle: String?)
    }

    companion object {
        /**
         * Reports an achievement dot for an item: dotType "2" a song played to the end, "3" a ring
         * set.
         */
        fun reportAchievement(context: Context, dotType: String, id: String, title: String?) {
            // title only appears in the log lines; dotType and id go to the repository.
            TaskRepository.getInstance().loadAchievementDot(dotType, id, object : Callback<Achievement>() {
                override fun onSuccess(value: Achievement?) {
                    LogUtils.log("achievement $dotType reported for $title")
                }

                override fun onError(code: Int, message: String?) {
                    LogUtils.log("achievement $dotType for $title failed: $code, $message")
                }
            })
        }

        /**
         * Loads the stage tasks. reward says the query follows a granted reward; the list is
         * fetched fresh either way. A failure reaches the callback only when notifyFailure is set,
         * with no task id and the server's message as title.
         */
        fun queryStageTasks(reward: Boolean, callback: TaskQueryCallback, notifyFailure: Boolean) {
            TaskRepository.getInstance().loadStageTasks(object : Callback<ArrayList<StageTask>>() {
                override fun onSuccess(value: ArrayList<StageTask>?) {
                    // A null list from the repository becomes an empty one, so onSuccess never
                    // sees null.
                    callback.onSuccess(value ?: emptyList())
                }

                override fun onError(code: Int, message: String?) {
                    LogUtils.log("stage tasks failed (reward = $reward): $code, $message")
                    // With notifyFailure false, a failure is only logged and the callback never
                    // hears back, so a caller must not wait on it for an answer.
                    if (notifyFailure) callback.onFailure(null, message)
                }
            })
        }
    }
}
