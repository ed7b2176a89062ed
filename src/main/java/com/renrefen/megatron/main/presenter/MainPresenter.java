/*
 * Registers as an observer of AppEventNotifier for its whole lifetime and routes the cloud-config,
 * login and a few other event types to the view. Guide visibility is recomputed on every resume
 * and on those account events. The withdraw guide needs an extra unclaimed-gold request, whose
 * answer is applied only while the view is attached.
 */
package com.renrefen.megatron.main.presenter;

import com.pelraria.business.AgreementUrls;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.lib.common.utils.NumberUtil;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.global.CloudControlHelper;
import com.renrefen.megatron.login.manager.LoginManager;
import com.renrefen.megatron.main.view.MainActivity;
import com.renrefen.megatron.task.remote.TaskRepository;

import java.util.Observable;
import java.util.Observer;

/**
 * Presenter of the main screen: the two guide banners' clicks, and keeping the tab bar and the
 * guides in step with the cloud config and the account (on resume and on the app events that
 * change them).
 */
public class MainPresenter extends BaseLoadHintFragment<MainActivity> implements Observer {

    @Override
    public void onCreate() {
        super.onCreate();
        // This is paired with deleteObserver in onDestroy; without that, the notifier would keep
        // this presenter and call it after the view is gone.
        AppEventNotifier.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        AppEventNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /** The login guide: carrier one-click sign-in, falling back to the login page. */
    public void handleLoginGuideClick() {
        // true opens the login page when one-click is unavailable; the null callback means the
        // guide waits for no result and relies on the login event.
        LoginManager.getInstance().login(getActivity(), true, null);
    }

    /** The withdraw guide opens the wallet page. */
    public void handleWithdrawGuideClick() {
        AuthSessionHelper.openWebPage(getActivity(), "我的钱包", AgreementUrls.MY_WALLET_URL);
    }

    public void onActivityResume() {
        refreshGuides();
    }

    /**
     * The login guide follows the account; the withdraw guide shows while a signed-in formal user
     * has unclaimed gold.
     */
    private void refreshGuides() {
        MainActivity view = getView();
        if (view == null) {
            return;
        }
        view.updateGuideTabVisibility();
        // Guests and signed-out users never see the withdraw guide, and no coin request is made
        // for them.
        if (!AccountManager.getInstance(view).isFormalUser()) {
            view.setWithdrawGuideVisible(false);
            return;
        }
        TaskRepository.getInstance().loadUnclaimedCoin(new Callback<String>() {
            @Override
            public void onSuccess(String unclaimed) {
                if (!isViewDetached()) {
                    // The answer may arrive after the page has closed; "0", or any amount not
                    // above zero, hides the guide.
                    getView().setWithdrawGuideVisible(NumberUtil.parseInt(unclaimed) > 0);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Events that arrive after the view has detached are ignored, as are notifications that
        // are not AppEvents.
        if (!(data instanceof AppEvent) || isViewDetached()) {
            return;
        }
        AppEvent event = (AppEvent) data;
        switch (event.getType()) {
            case CloudControlHelper.EVENT_CONFIG_CHANGED:
                // A config event without a CloudControlConfig payload changes nothing.
                if (event.getData() instanceof CloudControlConfig) {
                    getView().updateTabBarConfig((CloudControlConfig) event.getData());
                    getView().updateGuideTabVisibility();
                }
                break;
            case LoginManager.EVENT_LOGIN:
            // The listed event types, login included, only re-run the guide refresh.
            case 3:
            case 5:
            case 6:
                refreshGuides();
                break;
            default:
                break;
        }
    }
}
