package com.renrefen.megatron.login.api;

import com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton;
import com.gx.easttv.core.common.utils.text.StringUtils;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.common.net.ServerResultCallback;
import com.renrefen.megatron.common.mapper.UserInfoMapper;
import com.renrefen.megatron.common.serverbean.ServerDeleteAccount;
import com.renrefen.megatron.common.serverbean.ServerStateAndMsg;
import com.renrefen.megatron.common.serverbean.ServerUserBean;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.channel.DeviceInfo;
import com.pelraria.lib.common.utils.EmptyChecks;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the login endpoints. Each call replaces the shared params field with a fresh map before
 * filling it, and results reach the caller only through the callback it passes in.
 */
public class AccountApi extends BaseSingleton {
    private Map<String, String> params;

    public static AccountApi getInstance() {
        return getInstance(AccountApi.class);
    }
    /**
     * type is passed unchanged to UserInfoMapper, while usertype is fixed at "2". A null loginInfo
     * fails at once with an empty code and message, and nothing is sent.
     */
    public void thirdPartyLogin(final int type, LoginInfo loginInfo, final ServerResultCallback<ServerUserBean, AccountInfo> callback) {
        params = new HashMap();
        if(EmptyChecks.isNull(loginInfo)) {
            callback.onFailure("", "");
            return;
        }
        params.put("appinfo", DeviceInfo.getAppInfo());
        params.put("unionid", loginInfo.getUnionid());
        params.put("usertype", "2");
        params.put("sex", "" + loginInfo.getSex());
        params.put("figureurl", loginInfo.getFigureurl());
        params.put("nickname", loginInfo.getNickname());
        params.put("openid", loginInfo.getOpenId());
        params.put("smdeviceid", DeviceInfo.getSmDeviceId());
        params.put("visitorType","1");
        // Failure arrives in three forms: a network error with an empty code, a null body with
        // "response is empty", or a body the mapper rejects, which carries the server's code and
        // msg.
        HttpClient.request("https://userapi.app.example/mould_ucenter/login/otherLogin", params, new ResponseCallback<ServerUserBean>() {

            @Override
            public void onSuccess(ServerUserBean serverUserBean) {
                if (EmptyChecks.isNull(serverUserBean)) {
                    callback.onFailure("", "response is empty");
                    return;
                }
                AccountInfo accountInfo = UserInfoMapper.toAccountInfo(type, serverUserBean);
                if (EmptyChecks.isNull(accountInfo)) {
                    callback.onFailure(serverUserBean.code + "", serverUserBean.msg);
                    return;
                }
                callback.onSuccess(accountInfo, serverUserBean);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure("", msg);
            }
        });
    }

    /**
     * 登出
     * @param callback
     */
    public void logout(final ResponseCallback<ServerStateAndMsg> callback) {
        // usertype and accountname are read from the current LoginInfo, so this expects
        // AccountManager to hold one.
        params = new HashMap<>();
        LoginInfo info = AccountManager.getInstance(AppContext.getContext()).getLoginInfo();
        params.put("smdeviceid",DeviceInfo.getSmDeviceId());
        params.put("opername", AccountManager.getInstance(AppContext.getContext()).getOperatorName());
        params.put("mem","APP注销页发起注销");
        params.put("usertype",info.getPlatform() + "");
        params.put("accountname",info.getAccount());
        HttpClient.request("https://userapi.app.example/mould_ucenter/login/logoutAccount", params, new ResponseCallback<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg serverStateAndMsg) {
                // Only a body whose code equals the string "0" counts as success. A null body or
                // any other code goes to onFailure with the server msg, which is null when the
                // body itself is null.
                if (!EmptyChecks.isNull(serverStateAndMsg) && StringUtils.equals(serverStateAndMsg.code, "0")) {
                    callback.onSuccess(serverStateAndMsg);
                }else {
                    String msg = null;
                    if (!EmptyChecks.isNull(serverStateAndMsg)) {
                        msg = serverStateAndMsg.msg;
                    }
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 设备登录接口
     * @param callback
     */
    public void deviceLogin(final ServerResultCallback<ServerUserBean, AccountInfo> callback) {
        // No user input is needed; the device id is the only identity sent, with usertype "0".
        params = new HashMap();
        params.put("appinfo", DeviceInfo.getAppInfo());
        params.put("smdeviceid", DeviceInfo.getSmDeviceId());
        params.put("usertype", "0");

        HttpClient.request("https://userapi.app.example/mould_ucenter/login/deviceLogin", params, new ResponseCallback<ServerUserBean>() {

            @Override
            public void onSuccess(ServerUserBean serverUserBean) {
                if (EmptyChecks.isNull(serverUserBean)) {
                    callback.onFailure("", "response is empty");
                    return;
                }
                // Type 0 matches the usertype "0" sent above.
                AccountInfo accountInfo = UserInfoMapper.toAccountInfo(0, serverUserBean);
                if (EmptyChecks.isNull(accountInfo)) {
                    callback.onFailure(serverUserBean.code + "", serverUserBean.msg);
                    return;
                }
                callback.onSuccess(accountInfo, serverUserBean);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure("", msg);
            }
        });
    }

    /**
     * 发送验证码
     * @param mobile
     * @param callback
     */
    public void sendVerificationCode(final String mobile, final ResponseCallback<String> callback) {
        // A blank number fails locally with an empty message, and no request is made.
        if (EmptyChecks.isBlank(mobile)) {
            callback.onFailure("");
            return;
        }

        params = new HashMap<>();
        params.put("mobile", mobile);
        HttpClient.request("https://userapi.app.example/mould_ucenter/login/verificationCode", params, new ResponseCallback<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg serverStateAndMsg) {
                if (!EmptyChecks.isNull(serverStateAndMsg) && StringUtils.equals(serverStateAndMsg.code, "0")) {
                    // Success hands back only the server msg, not the whole body.
                    callback.onSuccess(serverStateAndMsg.msg);
                }else {
                    String msg = null;
                    if (!EmptyChecks.isNull(serverStateAndMsg)) {
                        msg = serverStateAndMsg.msg;
                    }
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 注销账号
     * @param userType
     * @param accountName
     * @param callback
     */
    public void deleteAccount(final String userType, final String accountName, final ResponseCallback<ServerDeleteAccount> callback) {
        // Both values must be non-blank; otherwise the call fails locally with an empty message.
        if (EmptyChecks.isBlank(userType) || EmptyChecks.isBlank(accountName)) {
            callback.onFailure("");
            return;
        }

        params = new HashMap<>();
        params.put("smdeviceid", DeviceInfo.getSmDeviceId());
        params.put("usertype", userType);
        params.put("accountname", accountName);
        HttpClient.request("https://userapi.app.example/mould_ucenter/login/getLogOut", params, new ResponseCallback<ServerDeleteAccount>() {
            @Override
            public void onSuccess(ServerDeleteAccount serverStateAndMsg) {
                if (!EmptyChecks.isNull(serverStateAndMsg) && StringUtils.equals(serverStateAndMsg.code, "0")) {
                    callback.onSuccess(serverStateAndMsg);
                }else {
                    String msg = null;
                    if (!EmptyChecks.isNull(serverStateAndMsg)) {
                        msg = serverStateAndMsg.msg;
                    }
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }


    /**
     * 手机号验证码登录
     *
     * @param phoneNum 手机号
     * @param code     验证码
     */
    public void mobileLogin(String phoneNum, String code, final ServerResultCallback<ServerUserBean, AccountInfo> callback) {
        // A blank phone number or code fails with an empty code and message before any request is
        // made.
        if (EmptyChecks.isBlank(phoneNum) || EmptyChecks.isBlank(code)) {
            callback.onFailure("", "");
            return;
        }
        params = new HashMap<>();
        params.put("appinfo", DeviceInfo.getAppInfo());
        params.put("mobile", phoneNum);
        params.put("smsCode", code);
        params.put("smdeviceid", DeviceInfo.getSmDeviceId());
        params.put("usertype", "1");
        params.put("visitorType", "1");
        HttpClient.request("https://userapi.app.example/mould_ucenter/login/mobileLogin", params, new ResponseCallback<ServerUserBean>() {
            @Override
            public void onSuccess(ServerUserBean serverUserBean) {
                if (EmptyChecks.isNull(serverUserBean)) {
                    callback.onFailure("", "response is empty");
                    return;
                }
                // Type 1 matches the usertype "1" sent for mobile login.
                AccountInfo accountInfo = UserInfoMapper.toAccountInfo(1, serverUserBean);
                if (EmptyChecks.isNull(accountInfo)) {
                    callback.onFailure(serverUserBean.code + "", serverUserBean.msg);
                    return;
                }
                callback.onSuccess(accountInfo, serverUserBean);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure("", msg);
            }
        });
    }

    /**
     * 一键登录接口
     *
     * @param operatorType 运营商类型
     * @param appKey AppKey
     * @param appToken AppToken
     * @param callback 回调
     */
    public void oneClickLogin(String operatorType, String appKey, String appToken,String authCode,final ServerResultCallback<ServerUserBean, AccountInfo> callback) {
        // Only these three values are required; authCode is sent as given.
        if (EmptyChecks.isEmpty(operatorType) || EmptyChecks.isEmpty(appKey) || EmptyChecks.isEmpty(appToken)){
            callback.onFailure("", "");
            return;
        }
        params = new HashMap<>();
        params.put("appinfo", DeviceInfo.getAppInfo());
        params.put("operatorType", operatorType);
        params.put("appkey", appKey);
        params.put("appToken", appToken);
        params.put("authCode", authCode);
        params.put("smdeviceid", DeviceInfo.getSmDeviceId());
        HttpClient.request("https://userapi.app.example/mould_ucenter/login/oneClickLogin", params, new ResponseCallback<ServerUserBean>() {
            @Override
            public void onSuccess(ServerUserBean serverUserBean) {
                if (EmptyChecks.isNull(serverUserBean)) {
                    callback.onFailure("", "response is empty");
                    return;
                }
                // Mapped with type 1, the same as mobile login, although this request sends no
                // usertype.
                AccountInfo accountInfo = UserInfoMapper.toAccountInfo(1, serverUserBean);
                if (EmptyChecks.isNull(accountInfo)) {
                    callback.onFailure(serverUserBean.code + "", serverUserBean.msg);
                    return;
                }
                callback.onSuccess(accountInfo, serverUserBean);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure("", msg);
            }
        });
    }

    /**
     * 删除设备
     * @param userType
     * @param callback
     */
    public void unbindDevice(final String userType, final ResponseCallback<String> callback) {
        // A blank userType fails locally; otherwise usertype is the only parameter sent.
        if (EmptyChecks.isBlank(userType)) {
            callback.onFailure("");
            return;
        }

        params = new HashMap<>();
        params.put("usertype", userType);
        HttpClient.request("https://userapi.app.example/mould_ucenter/login/delDevice", params, new ResponseCallback<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg serverStateAndMsg) {
                if (!EmptyChecks.isNull(serverStateAndMsg) && StringUtils.equals(serverStateAndMsg.code, "0")) {
                    // As in sendVerificationCode, success passes only the msg string.
                    callback.onSuccess(serverStateAndMsg.msg);
                }else {
                    String msg = null;
                    if (!EmptyChecks.isNull(serverStateAndMsg)) {
                        msg = serverStateAndMsg.msg;
                    }
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }
}
