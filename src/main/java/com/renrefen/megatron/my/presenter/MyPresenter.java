package com.renrefen.megatron.my.presenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.business.app.url.UrlConstants;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.renrefen.megatron.common.bean.Wallet;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.login.manager.LoginManager;
import com.renrefen.megatron.my.view.MyFragment;
import com.renrefen.megatron.my.view.SettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the My tab: the account shown, the wallet and the invite code from the server,
 * entering someone's invite code, and the pages the tab opens.
 */
public class MyPresenter extends BaseLoadHintFragment<MyFragment> {

    private static final String WALLET_URL = UrlConstants.apiHost + "/wallet/info";
    private static final String INVITE_INFO_URL = UrlConstants.apiHost + "/user/invite-info";
    private static final String INVITE_URL = UrlConstants.apiHost + "/user/invite";
    private static final String SERVICE_URL = UrlConstants.siteHost + "/h5/service";
    /** AppEvent type: an invite code was entered. */
    public static final int EVENT_INVITE_CODE_ENTERED = 34;

    /** The profile comes with the login; the view redraws it from AccountManager. */
    public void loadUserInfo() {
        if (!isViewDetached()) {
            getView().refreshUserInfo();
        }
    }

    public void loadWallet() {
        HttpClient.request(WALLET_URL, null, new ResponseCallback<Result<Wallet>>() {
            @Override
            public void onSuccess(Result<Wallet> result) {
                if (!isViewDetached() && result != null && "0".equals(result.code)) {
                    getView().updateWallet(result.data);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Shows a formal user's own invite code, and the "enter invite code" button until one was
     * entered.
     */
    public void loadInviteInfo() {
        HttpClient.request(INVITE_INFO_URL, null, new ResponseCallback<Result<InviteInfo>>() {
            @Override
            public void onSuccess(Result<InviteInfo> result) {
                if (isViewDetached() || result == null || result.data == null || !"0".equals(result.code)) {
                    return;
                }
                getView().setInviteCode(result.data.inviteCode);
                getView().setInviteCodeVisible(AccountManager.getInstance(getContext()).isFormalUser()
                        && !EmptyChecks.isBlank(result.data.inviteCode));
                getView().setInputInviteCodeVisible(!result.data.invited);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /** A guest or logged-out user has only what the view draws from AccountManager. */
    public void loadGuestInfo() {
        if (!isViewDetached()) {
            getView().refreshUserInfo();
        }
    }

    /** The cash-out button swells and shrinks back, times times. */
    public Animation createAnimation(int times) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(times * 2 - 1);
        return animation;
    }

    public void login() {
        LoginManager.getInstance().login(getActivity(), true, null);
    }

    public void connectServer() {
        AuthSessionHelper.openWebPage(getContext(), "联系客服", SERVICE_URL);
    }

    /** Asks for the code; a code the server accepts posts AppEvent 34. */
    public void inputInviteCode() {
        if (getActivity() == null || !AccountManager.getInstance(getContext()).isLogin()) {
            return;
        }
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        showDialog(new AlertDialog.Builder(getActivity())
                .setTitle("填写邀请码")
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> submitInviteCode(input.getText().toString()))
                .create());
    }

    private void submitInviteCode(String code) {
        if (EmptyChecks.isBlank(code)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", code.trim());
        HttpClient.request(INVITE_URL, params, new ResponseCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                if (result == null) {
                    return;
                }
                ToastUtil.show(result.msg);
                if ("0".equals(result.code)) {
                    AppEventNotifier.getInstance().postEvent(EVENT_INVITE_CODE_ENTERED);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    public void openSettings() {
        if (getActivity() != null) {
            getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }

    /** A server answer: {code, msg, data}. */
    static class Result<D> {
        String code;
        String msg;
        D data;
    }

    static class InviteInfo {
        String inviteCode;
        boolean invited;
    }
}
