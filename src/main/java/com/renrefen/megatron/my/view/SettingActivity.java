package com.renrefen.megatron.my.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.activity_fragment.BaseActivity;
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.common.serverbean.ServerDeleteAccount;
import com.renrefen.megatron.common.serverbean.ServerStateAndMsg;
import com.renrefen.megatron.login.api.AccountApi;

/**
 * The settings page the My tab opens: log out, and delete the account after a confirmation. Both
 * are offered only to a signed-in formal user; on success the local account is dropped, AppEvent 3
 * (account changed) is posted and the page closes.
 */
public class SettingActivity extends BaseActivity<BaseLoadHintFragment> {

    /** AppEvent type posted when the signed-in account is gone. */
    private static final int EVENT_ACCOUNT_CHANGED = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleText(R.string.settings_title);
        boolean formal = AccountManager.getInstance(this).isFormalUser();
        findViewById(R.id.tv_logout).setVisibility(formal ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_delete_account).setVisibility(formal ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_logout).setOnClickListener(v -> logout());
        findViewById(R.id.tv_delete_account).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.settings_delete_account_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deleteAccount())
                .show());
    }

    private void logout() {
        AccountApi.getInstance().logout(new ResponseCallback<ServerStateAndMsg>() {
            @Override
            public void onSuccess(ServerStateAndMsg result) {
                accountGone(result.msg);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(EmptyChecks.isBlank(msg) ? getString(R.string.settings_failed) : msg);
            }
        });
    }

    private void deleteAccount() {
        LoginInfo info = AccountManager.getInstance(this).getLoginInfo();
        String userType = info == null ? null : String.valueOf(info.getPlatform());
        String accountName = info == null ? null : info.getAccount();
        AccountApi.getInstance().deleteAccount(userType, accountName, new ResponseCallback<ServerDeleteAccount>() {
            @Override
            public void onSuccess(ServerDeleteAccount result) {
                accountGone(result.msg);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(EmptyChecks.isBlank(msg) ? getString(R.string.settings_failed) : msg);
            }
        });
    }

    private void accountGone(String msg) {
        AccountManager.getInstance(AppContext.getContext()).logout();
        AppEventNotifier.getInstance().postEvent(EVENT_ACCOUNT_CHANGED);
        if (!EmptyChecks.isBlank(msg)) {
            ToastUtil.show(msg);
        }
        finish();
    }
}
