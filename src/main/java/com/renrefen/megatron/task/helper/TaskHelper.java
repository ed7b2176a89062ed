/*
 * Provides static entry points for task missions. finishMission asks TaskRepository to mark a
 * mission finished and turns its Callback into a TaskCallback success or failure.
 * checkMissionReward attaches a one-shot TaskListManager listener and reports whether a given
 * mission in the delivered list is completed, and with what reward. Every result goes through the
 * notify helpers, which drop it when the callback is null, and the class keeps no state of its
 * own.
 */
package com.renrefen.megatron.task.helper;

import com.renrefen.megatron.common.bean.Task;
import com.renrefen.megatron.task.remote.TaskRepository;
import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.pelraria.lib.common.utils.ObjectUtil;

import java.util.ArrayList;

public class TaskHelper {

    /**
     * Mission ids are kept as strings, the same form that finishMission sends and
     * checkMissionReward compares against Task.getAppMissionId.
     */
    public static final String MISSION_ID_200000968 = "200000968";

    public static final String MISSION_ID_200000963 = "200000963";

    public static final String MISSION_ID_200000964 = "200000964";

    public static final String MISSION_ID_200000965 = "200000965";

    public static final String MISSION_ID_200000967 = "200000967";

    public static final String MISSION_ID_200001136 = "200001136";

    public static void finishMission(Object caller, String lockMissionId) {
        finishMission(caller, lockMissionId, null);
    }

    public static void finishMission(Object caller, String lockMissionId, final TaskCallback callback) {
        // An empty caller or a blank id fails at once, without a network request, and the failure
        // still goes through notifyFailure, so a null callback is tolerated.
        if (EmptyChecks.isEmpty(caller) || EmptyChecks.isBlank(lockMissionId)) {
            notifyFailure(callback);
            return;
        }

        // The repository receives the caller's hashCode rather than the object itself. Any
        // repository success, whatever its message, maps to onSuccess, and any error maps to
        // onFailure.
        TaskRepository.getInstance().finishTask(caller.hashCode(), lockMissionId, new Callback<String>() {
            @Override
            public void onSuccess(String message) {
                TaskHelper.notifySuccess(callback);
            }

            @Override
            public void onError(int code, String message) {
                notifyFailure(callback);
            }
        });
    }

    // 从任务列表中查找任务，回调其是否完成及奖励
    public static void checkMissionReward(Object caller, final String targetMissionId, final RewardCallback callback) {
        // Unlike finishMission, invalid input returns silently here, and neither onResult nor
        // onComplete is ever called.
        if (EmptyChecks.isEmpty(caller) || EmptyChecks.isBlank(targetMissionId)) {
            return;
        }

        // This only registers a listener and does not request a load, so the answer arrives when
        // TaskListManager next delivers a list or an error.
        TaskListManager.getInstance().addListener(new TaskListManager.Listener() {

            private void unregister() {
                TaskListManager.getInstance().removeListener(this);
            }

            @Override
            public void onError() {
                // The listener removes itself before notifying, so it does not handle later
                // deliveries.
                unregister();
                notifyCompleted(callback);
            }

            @Override
            public void onLoaded(ArrayList<Task> list) {
                unregister();
                if (EmptyChecks.isEmpty(list)) {
                    notifyCompleted(callback);
                    return;
                }

                Task task = null;
                // The first task whose app mission id equals the target wins, and later duplicates
                // are ignored.
                for (Task item : list) {
                    if (ObjectUtil.isEqual(targetMissionId, item.getAppMissionId())) {
                        task = item;
                        break;
                    }
                }

                if (EmptyChecks.isEmpty(task)) {
                    notifyCompleted(callback);
                    return;
                }

                if (EmptyChecks.isBlank(task.getAppMissionId()) || !ObjectUtil.isEqual(targetMissionId, task.getAppMissionId())) {
                    notifyCompleted(callback);
                    return;
                }

                // A reward counts only when a reward number is present and the task reports itself
                // completed, e.g. rewardNum "50" on a completed task gives onResult(true, "50").
                // Otherwise onResult(false, rewardNum) is sent, and rewardNum may be blank.
                if (!EmptyChecks.isBlank(task.getRewardNum()) && task.isMissionCompleted(task)) {
                    notifyRewardResult(callback, true, task.getRewardNum());
                    return;
                }

                notifyRewardResult(callback, false, task.getRewardNum());
            }
        });
    }

    /**
     * onComplete signals that no matching task was found or that loading failed, while onResult
     * carries the outcome for a task that was found.
     */
    private static void notifyCompleted(RewardCallback callback) {
        if (EmptyChecks.isEmpty(callback)) {
            return;
        }

        callback.onComplete();
    }

    private static void notifyReward(RewardCallback callback, boolean success) {
        notifyRewardResult(callback, success, null);
    }

    private static void notifyRewardResult(RewardCallback callback, boolean success, String remark) {
        if (EmptyChecks.isEmpty(callback)) {
            return;
        }

        callback.onResult(success, remark);
    }

    private static void notifySuccess(TaskCallback callback) {
        if (EmptyChecks.isEmpty(callback)) {
            return;
        }

        callback.onSuccess();
    }

    private static void notifyFailure(TaskCallback callback) {
        if (EmptyChecks.isEmpty(callback)) {
            return;
        }

        callback.onFailure();
    }

    public interface TaskCallback {

        void onSuccess();

        void onFailure();
    }

    public interface RewardCallback {

        void onResult(boolean success, String remark);

        void onComplete();
    }
}
