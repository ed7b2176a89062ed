/*
 * Issues task, achievement, notification, reward and wallet requests over HttpClient and hands the
 * results to callbacks through the CallbackHelper methods it extends. Each method passes a string
 * parameter map to one endpoint and treats a missing body as failure, and most also treat a server
 * code other than zero as failure. Some bodies are mapped through UserInfoMapper. Some methods
 * route every failure into sendMessage, which carries only a message, while others use sendEmpty
 * for a missing body and sendResult with the server's numeric code or DEFAULT_CODE. All calls
 * share one lazily created instance and its params field.
 */
package com.renrefen.megatron.task.remote;

import com.renrefen.megatron.common.bean.Achievement;
import com.renrefen.megatron.common.bean.NotifiBean;
import com.renrefen.megatron.common.bean.StageTask;
import com.renrefen.megatron.common.bean.Task;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.common.mapper.UserInfoMapper;
import com.renrefen.megatron.common.serverbean.ServerAchievement;
import com.renrefen.megatron.common.serverbean.ServerCommonResult;
import com.renrefen.megatron.common.serverbean.ServerNotifiBean;
import com.renrefen.megatron.common.serverbean.ServerStageTask;
import com.renrefen.megatron.common.serverbean.ServerStateAndMsg;
import com.renrefen.megatron.common.serverbean.ServerTask;
import com.renrefen.megatron.common.serverbean.ServerUnClaimedCoin;
import com.renrefen.megatron.my.remote.LockClass;
import com.pelraria.business.AgreementUrls;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.business.app.base.callback.CallbackHelper;
import com.pelraria.business.AppContext;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.pelraria.lib.common.utils.NumberUtil;
import com.pelraria.lib.common.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskRepository extends CallbackHelper {

    private static TaskRepository instance;

    private TaskRepository() {}

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both passed the first check from creating two instances. The lock is LockClass's class
     * object, which is shared with any other code that locks on it.
     */
    public static TaskRepository getInstance(){
        if(instance == null){
            synchronized (LockClass.class){
                if(instance == null){
                    instance = new TaskRepository();
                }
            }
        }

        return instance;
    }

    /**
     * Each parameterised request reassigns this field to a fresh map, so it only holds the
     * parameters of the most recent such call.
     */
    private Map<String, String> params;

    public void loadTaskList(final Callback<ArrayList<Task>> callback) {
        params = new HashMap<>();
        // The account id from AccountManager scopes the list to the current account.
        params.put("accid", AccountManager.of(AppContext.getProvider()).getAccId());
        HttpClient.request("https://api.example/get-task/list", params, new ResponseCallback<ServerTask>() {
            @Override
            public void onSuccess(ServerTask serverTask) {
                if (EmptyChecks.isEmpty(serverTask)) {
                    // A missing body is reported like a transport failure, with a null message.
                    onFailure(null);
                    return;
                }
                // There is no code check here, so any non-null body is mapped into a Task list.
                sendValue(callback, UserInfoMapper.toTaskList(serverTask));
            }

            @Override
            public void onFailure(String message) {
                sendMessage(callback, message);
            }
        });
    }

    public void finishTask(Object caller, String missionId, Callback<String> callback) {
        // Delegates with isExtra false, which is sent as "0".
        finishTask(caller, missionId, false, callback);
    }

    public void finishTask(Object caller, String missionId, boolean isExtra, final Callback<String> callback){
        params = new HashMap<>();
        params.put("appmissionid", missionId);
        // The boolean is sent as a string flag: true becomes "1" and false becomes "0".
        params.put("isextra", isExtra ? "1" : "0");

        HttpClient.request("https://api.example/get-task/task-finish", params, new ResponseCallback<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg serverStateAndMsg) {
                // Success needs a body whose code is exactly the string "0". Anything else,
                // including a null body, becomes a failure with an empty message.
                if(EmptyChecks.isEmpty(serverStateAndMsg) || !ObjectUtil.isEqual("0", serverStateAndMsg.code)){
                    onFailure("");
                    return;
                }

                // Nothing is carried on success, so callers receive a null value and learn only
                // that the mission was accepted.
                sendValue(callback, null);
            }

            @Override
            public void onFailure(String message) {
                sendMessage(callback, message);
            }
        });
    }

    public void loadAchievementDot(String type, String typeId, final Callback<Achievement> callback) {
        params = new HashMap<>();
        params.put("type", type);
        params.put("type_id", typeId);

        HttpClient.request("https://api.example/get-task/achievement-dot", params, new ResponseCallback<ServerAchievement>() {
            @Override
            public void onSuccess(ServerAchievement serverAchievement) {
                if(EmptyChecks.isEmpty(serverAchievement)){
                    // A missing body is reported as empty rather than as a failure.
                    sendEmpty(callback);
                    return;
                }

                // A non-zero server code is passed on with its numeric value and message, e.g.
                // code "3" with msg m gives sendResult(callback, 3, m). Transport failures use
                // DEFAULT_CODE instead.
                if(!ObjectUtil.isEqual("0", serverAchievement.code)){
                    sendResult(callback, NumberUtil.parseInt(serverAchievement.code), serverAchievement.msg);
                    return;
                }

                sendValue(callback, UserInfoMapper.toAchievement(serverAchievement.data));
            }

            @Override
            public void onFailure(String message) {
                sendResult(callback, DEFAULT_CODE, message);
            }
        });
    }

    public void loadAchievementDotSign(boolean sign, final Callback<Achievement> callback){
        params = new HashMap<>();
        // sign true sends type "2", and false sends "1".
        params.put("type", sign ? "2" : "1");

        HttpClient.request("https://api.example/get-task/achievement-dot-sign", params, new ResponseCallback<ServerAchievement>() {
            @Override
            public void onSuccess(ServerAchievement serverAchievement) {
                if(EmptyChecks.isEmpty(serverAchievement)){
                    onFailure("");
                    return;
                }

                if(!ObjectUtil.isEqual("0", serverAchievement.code)){
                    // Unlike loadAchievementDot, a server error code is flattened into a
                    // message-only failure, so the numeric code is lost.
                    onFailure(serverAchievement.msg);
                    return;
                }

                sendValue(callback, UserInfoMapper.toAchievement(serverAchievement.data));
            }

            @Override
            public void onFailure(String message) {
                sendMessage(callback, message);
            }
        });
    }

    /**
     * 获取通知提示语和按钮文案
     */
    public void loadNotification(final Callback<NotifiBean> callback){
        // Sends an empty parameter map and leaves the shared params field untouched.
        HttpClient.request("https://api.example/config/notification", new HashMap<String, String>(), new ResponseCallback<ServerNotifiBean>() {
            @Override
            public void onSuccess(ServerNotifiBean serverNotifiBean) {
                if(EmptyChecks.isEmpty(serverNotifiBean)){
                    onFailure(null);
                    return;
                }

                sendValue(callback, UserInfoMapper.toNotifiBean(serverNotifiBean));
            }

            @Override
            public void onFailure(String message) {
                sendMessage(callback, message);
            }
        });
    }





    /**
     * With a raw Callback, the whole ServerCommonResult is delivered as the value on success.
     */
    public void submitReward(String category, String id, Callback callback) {
        params = new HashMap<>();
        params.put("category", category);
        params.put("id", id);

        HttpClient.request(AgreementUrls.SUBMIT_REWARD, params, new ResponseCallback<ServerCommonResult>() {
            @Override
            public void onSuccess(ServerCommonResult result) {
                if (EmptyChecks.isEmpty(result)) {
                    sendEmpty(callback);
                    return;
                }

                if (!ObjectUtil.isEqual("0", result.getCode())) {
                    // Errors map as in loadAchievementDot: a missing body gives sendEmpty, a
                    // non-zero code gives its parsed code and message, and a transport failure
                    // gives DEFAULT_CODE.
                    sendResult(callback, NumberUtil.parseInt(result.getCode()), result.getMsg());
                    return;
                }

                sendValue(callback, result);
            }

            @Override
            public void onFailure(String message) {
                sendResult(callback, DEFAULT_CODE, message);
            }
        });
    }

    public void loadUnclaimedCoin(final Callback<String> callback) {
        // Uses an empty map, so this request carries no account id.
        HttpClient.request("https://api.example/wallet/unclaimed-coin", new HashMap<String, String>(), new ResponseCallback<ServerUnClaimedCoin>() {
            @Override
            public void onSuccess(ServerUnClaimedCoin result) {
                if (EmptyChecks.isEmpty(result)) {
                    onFailure(null);
                    return;
                }

                ServerUnClaimedCoin data = result.data;
                // The coin value lives in a nested data object. The integer code must be 0 and
                // data must be present, otherwise the failure carries a null message.
                if(EmptyChecks.isEmpty(data) || result.code != 0){
                    onFailure(null);
                    return;
                }
                // Only data.unclaimed is passed to the callback.
                sendValue(callback, data.unclaimed);
            }

            @Override
            public void onFailure(String message) {
                sendMessage(callback, message);
            }
        });
    }

    public void loadStageTasks(final Callback<ArrayList<StageTask>> callback) {
        params = new HashMap<>();
        // Scoped to the current account, like loadTaskList.
        params.put("accid", AccountManager.of(AppContext.getProvider()).getAccId());

        HttpClient.request(AgreementUrls.STAGE_TASKS, params, new ResponseCallback<ServerStageTask>() {
            @Override
            public void onSuccess(ServerStageTask result) {
                if (EmptyChecks.isEmpty(result)) {
                    onFailure("");
                    return;
                }

                // Code "0" means success. Any other code turns the server message into a
                // message-only failure.
                if (!ObjectUtil.isEqual("0", result.code)) {
                    onFailure(result.msg);
                    return;
                }

                // The whole response, not only its data, is handed to the mapper.
                sendValue(callback, UserInfoMapper.toStageTasks(result));
            }

            @Override
            public void onFailure(String message) {
                sendMessage(callback, message);
            }
        });
    }

    public void updateVideoTime(final Callback callback) {
        // Sends no parameters, reports in the sendEmpty/sendResult style and delivers the raw
        // result on success.
        HttpClient.request("https://api.example/get-task/update-video-time", new HashMap<String, String>(), new ResponseCallback<ServerCommonResult>() {
            @Override
            public void onSuccess(ServerCommonResult result) {
                if (EmptyChecks.isEmpty(result)) {
                    sendEmpty(callback);
                    return;
                }

                if (!ObjectUtil.isEqual("0", result.getCode())) {
                    sendResult(callback, NumberUtil.parseInt(result.getCode()), result.getMsg());
                    return;
                }

                sendValue(callback, result);
            }

            @Override
            public void onFailure(String message) {
                sendResult(callback, DEFAULT_CODE, message);
            }
        });
    }

    public void reportAction(final Callback callback) {
        // Uses the same reporting style as updateVideoTime, but the body is a ServerStateAndMsg
        // whose code and msg are read as fields.
        HttpClient.request(AgreementUrls.REPORT_ACTION, new HashMap<String, String>(), new ResponseCallback<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg result) {
                if (EmptyChecks.isEmpty(result)) {
                    sendEmpty(callback);
                    return;
                }

                if (!ObjectUtil.isEqual("0", result.code)) {
                    sendResult(callback, NumberUtil.parseInt(result.code), result.msg);
                    return;
                }

                sendValue(callback, result);
            }

            @Override
            public void onFailure(String message) {
                sendResult(callback, DEFAULT_CODE, message);
            }
        });
    }
}
