/*
 * Collects a phone number and a four-character SMS code, and passes them to MobileLoginPresenter.
 * Two text listeners keep the send-code and login buttons enabled only while the input meets the
 * length rules. Completing the code input follows the same attemptLogin path as tapping login.
 * SmsTimerView locks the phone field while its countdown runs and unlocks it when the timer
 * finishes. The intent supplies a tag, returned through getTag for result dispatch, and a flag
 * that shows or hides the agreement links.
 */
package com.renrefen.megatron.login.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter
import com.renrefen.megatron.R
import com.renrefen.megatron.common.util.KeyboardUtil
import com.renrefen.megatron.login.presenter.MobileLoginPresenter
import com.renrefen.megatron.widget.SmsTimerView
import com.renrefen.megatron.widget.vercode.VerCodeEditText
import com.renrefen.megatron.widget.vercode.VerCodeListeners
import com.prefaceio.tracker.TrackMethodHook
import com.pelraria.business.app.base.activity_fragment.BaseActivity
import com.pelraria.lib.common.utils.EmptyChecks

@RequiresPresenter(MobileLoginPresenter::class)
class MobileLoginActivity : BaseActivity<MobileLoginPresenter>() {

    /**
     * Both keys are compile-time constants; tagKey has the same value as
     * LoginActivity.extraTagKey, so either key reads the same extra.
     */
    companion object {
        /**
         * tag
         */
        const val tagKey = "EXTRA_TAG"

        /**
         * 是否显示协议
         */
        const val showProtocolKey = "IS_SHOW_PROTOCOL"
    }

    /**
     * 手机号
     */
    protected var etPhone: EditText? = null

    /**
     * 验证码
     */
    protected var etCode: VerCodeEditText? = null

    /**
     * 获取短信按钮
     */
    protected var smsTimer: SmsTimerView? = null

    /**
     * 登录按钮
     */
    protected var tvLogin: TextView? = null

    /**
     * 协议容器
     */
    protected var llProtocol: LinearLayout? = null

    /**
     * 用户协议
     */
    protected var tvTerms: TextView? = null

    /**
     * 隐私政策协议
     */
    protected var tvProtocol: TextView? = null

    /**
     * 是否显示协议
     */
    private var showProtocol = false

    /**
     * Null unless the intent carries a string under tagKey.
     */
    private var tag: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        etPhone = findViewById<EditText>(R.id.edit_phone)
        etCode = findViewById<VerCodeEditText>(R.id.vet_code)
        smsTimer = findViewById<SmsTimerView>(R.id.stv)
        tvLogin = findViewById<TextView>(R.id.tv_login)
        llProtocol = findViewById<LinearLayout>(R.id.ll_protocol)
        tvTerms = findViewById<TextView>(R.id.tv_terms)
        tvProtocol = findViewById<TextView>(R.id.tv_protocol)
    }

    override fun parseIntentData(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null && intent.extras != null) {
            showProtocol = intent.getBooleanExtra(showProtocolKey, false)
            tag = intent.getStringExtra(tagKey)
        }
        // Without extras, showProtocol stays false and the row is GONE; llProtocol comes from
        // initView, and the ?. call skips the update while it is still null.
        llProtocol?.visibility = if (showProtocol) View.VISIBLE else View.GONE
        // Sets the send-code button from whatever text the phone field already holds.
        updateSmsButton()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mobile_login
    }

    override fun initListener() {
        etPhone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Re-evaluates both buttons because the login rule also depends on the phone being
            // non-empty.
            override fun afterTextChanged(s: Editable) {
                updateSmsButton()
                updateLoginButton()
            }
        })
        etCode?.setOnVerificationCodeChangedListener(object : VerCodeListeners.OnVerCodeChangedListener {
            override fun onCodeChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }

            override fun onInputComplete(sequence: CharSequence?) {
                // Goes through the same enabled check as a tap, so a complete code logs in only
                // when the login button is enabled.
                attemptLogin()
            }
        })
        smsTimer?.setSendSmsListener(object : SmsTimerView.SendSmsListener {
            override fun onSendSms(): Boolean {
                // The phone field stays locked until onTimerFinished; returning true does not wait
                // for the request's result.
                setPhoneInputEnabled(false)
                val phone = etPhone?.text.toString().trim { it <= ' ' }
                getPresenter().requestSmsCode(phone)
                return true
            }

            override fun onTimerFinished() {
                setPhoneInputEnabled(true)
            }
        })
        tvLogin?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                TrackMethodHook.onClick(v)
                attemptLogin()
            }
        })
        tvTerms?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                TrackMethodHook.onClick(v)
                getPresenter().openAgreement(MobileLoginPresenter.serviceAgreementCode)
            }
        })
        tvProtocol?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                TrackMethodHook.onClick(v)
                getPresenter().openAgreement(MobileLoginPresenter.privacyPolicyCode)
            }
        })
    }

    override fun finishPage() {
        super.finishPage()
    }

    override fun onDestroy() {
        // Stops the countdown before the activity is torn down.
        if (smsTimer != null) smsTimer?.stopTimer()
        super.onDestroy()
    }

    override fun onPause() {
        etCode?.clearFocus()
        etPhone?.clearFocus()
        // Clears focus and hides the keyboard on pause; onResume reopens it on the phone field.
        if (KeyboardUtil.isKeyboardShown(this)) KeyboardUtil.hideKeyboard(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtil.showKeyboard(this, etPhone)
    }

    private fun attemptLogin() {
        // A null tvLogin also counts as disabled, since the comparison is against true.
        if (tvLogin?.isEnabled != true) return
        val phone = etPhone?.text.toString().trim()
        val code = etCode?.text.toString().trim()
        getPresenter().loginWithPhone(phone, code)
    }

    private fun setPhoneInputEnabled(enabled: Boolean) {
        etPhone?.isEnabled = enabled
    }

    private fun updateSmsButton() {
        val phone = etPhone?.text.toString().trim()
        // Enabled at 11 or more trimmed characters: 12345678901 enables it, 1234567890 does not;
        // only the ends are trimmed, so inner spaces count.
        if (!EmptyChecks.isEmpty(phone) && phone.length >= 11) smsTimer?.isEnabled = true
        else smsTimer?.isEnabled = false
    }

    private fun updateLoginButton() {
        val phone = etPhone?.text.toString().trim()
        val code = etCode?.text.toString().trim()
        // Needs a non-empty phone and a code of exactly four characters; for example 1234 enables
        // login, while 123 or 12345 disables it.
        val enabled =
            !EmptyChecks.isEmpty(phone)
                    && !EmptyChecks.isEmpty(code) && code.length == 4
        tvLogin?.isEnabled = enabled
    }

    fun getTag(): String? {
        return tag
    }
}
