/*
 * Drives the login screen by forwarding LoginActivity's clicks to LoginManager and
 * AuthSessionHelper, and it learns of a finished login only through AppEventNotifier. onCreate
 * registers it as an observer. update reacts to an AppEvent of type LoginManager.EVENT_LOGIN by
 * dispatching a result for the activity's tag and finishing the page. onDestroy unregisters,
 * dispatches a cancel for that same tag and releases LoginManager.
 */
package com.renrefen.megatron.login.presenter

import com.gx.easttv.core.common.utils.ContextChecker
import com.renrefen.megatron.R
import com.renrefen.megatron.common.callback.ActivityCallbackRegistry
import com.renrefen.megatron.common.util.AuthSessionHelper
import com.renrefen.megatron.login.manager.LoginManager
import com.renrefen.megatron.login.view.LoginActivity
import com.pelraria.business.AgreementUrls
import com.pelraria.business.app.account.manager.AccountManager
import com.pelraria.business.app.account.bean.AccountInfo
import com.pelraria.business.app.event.AppEvent
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment
import com.pelraria.business.app.observer.AppEventNotifier
import java.util.Observable
import java.util.Observer

class LoginPresenter : BaseLoadHintFragment<LoginActivity>(), Observer {

    /**
     * Agreement codes passed to openAgreement; MobileLoginPresenter keeps its own copies with the
     * same values.
     */
    companion object {
        /**
         * 用户服务协议
         */
        var serviceAgreementCode = 1001

        /**
         * 隐私政策协议
         */
        var privacyPolicyCode = 1002
    }

    class NoOpLoginCallback : LoginManager.LoginResultCallback<AccountInfo> {
        override fun onSuccess(data: AccountInfo?) {}
        override fun onFailure(msg: String?) {}
    }

    fun loginWithWeChat() {
        // The callback does nothing, so a successful login is handled only when the login event
        // reaches update.
        LoginManager.getInstance().login(getView(), NoOpLoginCallback())
    }

    fun openMobileLogin() {
        AuthSessionHelper.openMobileLogin(getView())
    }

    fun openAgreement(type: Int) {
        if (ContextChecker.isInvalid(getView())) {
            return
        }
        // Any type other than the two codes opens nothing; for example 1002 opens the privacy
        // policy page.
        when (type) {
            privacyPolicyCode ->
                AuthSessionHelper.openWebPage(
                    getView(), getView().getString(R.string.privacy_policy_title), AgreementUrls.PRIVACY_POLICY_URL,
                    true, true, true
                )

            serviceAgreementCode ->
                AuthSessionHelper.openWebPage(
                    getView(), getView().getString(R.string.service_agreement_title),
                    AgreementUrls.SERVICE_AGREEMENT_URL, true, true, true
                )
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Anything other than an AppEvent of type EVENT_LOGIN is ignored.
        if (arg != null && arg is AppEvent) {
            if (arg.getType() == LoginManager.EVENT_LOGIN) {
                ActivityCallbackRegistry.getInstance().dispatchResult(getView(), getView().getTag(), null, null)
                attachedView?.finishPage()
            }
        }
    }

    override fun onDestroy() {
        // The event posted depends on the login state at the moment the page is torn down.
        if (AccountManager.getInstance(getView()).isLoggedIn()) {
            AppEventNotifier.getInstance().postEvent(39)
        } else {
            AppEventNotifier.getInstance().postEvent(38)
        }

        AppEventNotifier.getInstance().deleteObserver(this)
        ActivityCallbackRegistry.getInstance().dispatchCancel(getView(), getView().getTag())

        LoginManager.getInstance().release()

        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()

        // Registered after super.onCreate and removed in onDestroy, so update is reached only
        // between those two calls.
        AppEventNotifier.getInstance().addObserver(this)
    }
}
