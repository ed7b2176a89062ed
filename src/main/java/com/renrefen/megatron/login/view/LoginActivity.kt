/*
 * Shows the login choices and an agreement checkbox, and hands each click to LoginPresenter.
 * initView binds the widgets, parseIntentData keeps the caller's tag, and initListener wires the
 * clicks. The two login buttons act only while the checkbox is checked, while the two agreement
 * links always open. The presenter reads the stored tag back through getTag to key results in
 * ActivityCallbackRegistry.
 */
package com.renrefen.megatron.login.view

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter
import com.renrefen.megatron.R
import com.renrefen.megatron.login.presenter.LoginPresenter
import com.prefaceio.tracker.TrackMethodHook
import com.pelraria.business.app.base.activity_fragment.BaseActivity
import com.pelraria.business.common.toast.ToastUtil

@RequiresPresenter(LoginPresenter::class)
class LoginActivity : BaseActivity<LoginPresenter>() {

    companion object {
        @JvmField
        var extraTagKey: String? = "EXTRA_TAG"
    }

    private var flWx: FrameLayout? = null
    private lateinit var tvTitleOptions: TextView
    private var flMobile: FrameLayout? = null
    private var tvTerms: TextView? = null
    private var tvProtocol: TextView? = null
    private lateinit var cbProtocol: CheckBox

    /**
     * Stays null when the intent has no extras or no entry under extraTagKey.
     */
    private var tag: String? = null


    /**
     * 初始化控件
     */
    override fun initView(savedInstanceState: Bundle?) {
        flWx = findViewById<FrameLayout>(R.id.fl_wx)
        tvTitleOptions = findViewById<TextView>(R.id.tv_title_options)
        flMobile = findViewById<FrameLayout>(R.id.fl_mobile)
        tvTerms = findViewById<TextView>(R.id.tv_terms)
        tvProtocol = findViewById<TextView>(R.id.tv_protocol)
        cbProtocol = findViewById<CheckBox>(R.id.cb_protocol)
        setTitleText(R.string.login_title)
        // INVISIBLE hides the title option but keeps its space in the layout, unlike GONE.
        tvTitleOptions.visibility = View.INVISIBLE
    }

    /**
     * 从Intent中解析数据
     */
    override fun parseIntentData(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null && intent.extras != null) {
            tag = intent.getStringExtra(extraTagKey)
        }
    }

    /**
     * 获取layout resource id
     *
     * @return Int
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        flWx?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TrackMethodHook.onClick(v)
                // If the checkbox is not ticked, a toast asks the user to agree to the terms
                // instead of starting the login.
                if (cbProtocol.isChecked) getPresenter().loginWithWeChat()
                else ToastUtil.show("请同意协议")
            }
        })
        flMobile?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TrackMethodHook.onClick(v)
                if (cbProtocol.isChecked) getPresenter().openMobileLogin()
                else ToastUtil.show("请同意协议")
            }
        })
        tvTerms?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TrackMethodHook.onClick(v)
                // The agreement links are not gated by the checkbox, so they can be read before
                // agreeing.
                getPresenter().openAgreement(LoginPresenter.serviceAgreementCode)
            }
        })
        tvProtocol?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TrackMethodHook.onClick(v)
                getPresenter().openAgreement(LoginPresenter.privacyPolicyCode)
            }
        })
    }

    override fun finishPage() {
        super.finishPage()
    }

    /**
     * Read by LoginPresenter in update and onDestroy.
     */
    fun getTag(): String? {
        return tag
    }
}
