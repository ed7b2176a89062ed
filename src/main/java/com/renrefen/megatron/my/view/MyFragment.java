/*
 * Drives the "my" tab: the account header, the coin and money figures, the invite-code row and one
 * ad slot, with MyPresenter doing the data loads and navigation. onResumeChanged is the main
 * trigger: it asks the presenter for user, wallet and invite data, and it loads, or pauses, the
 * ad. App events from the observer re-run refreshUserInfo, which picks one of three layouts:
 * logged out, guest (not a formal user) or formal user. bindViews must run before bindListeners
 * and before any update method, and the current ad is kept in a field so it can be replaced,
 * paused and destroyed with the page.
 */
package com.renrefen.megatron.my.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.Wallet;
import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.common.util.KeyboardUtil;
import com.renrefen.megatron.login.manager.LoginManager;
import com.renrefen.megatron.main.view.BaseMainTabFragment;
import com.renrefen.megatron.my.presenter.MyPresenter;
import com.renrefen.megatron.widget.CircleImageView;
import com.prefaceio.tracker.PrefaceIO;
import com.prefaceio.tracker.TrackMethodHook;
import com.pelraria.business.AgreementUrls;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.interfaces.Layout;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.pelraria.lib.common.utils.NumberUtil;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.log.LogUtils;
import com.fenvenex.shadow.branch.ScreenUtils;
import com.fenvenex.shadow.mediation.api.MaterialLoadListener;
import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.MaterialDisplayOptions;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;
import com.fenvenex.shadow.mediation.source.MaterialRequest;

import java.util.Objects;
import java.util.Observable;

@Layout(R.layout.fragment_my)
@RequiresPresenter(MyPresenter.class)
public class MyFragment extends BaseMainTabFragment<MyPresenter> implements View.OnClickListener {

    /**
     * Time in ms of the last accepted click; onClick drops any click, other than the copy button,
     * that comes within 500 ms of it.
     */
    private long lastClickTime;

    private TextView nickNameText;
    private CircleImageView headImage;
    private TextView goldText;
    private TextView dayGoldText;
    private TextView moneyText;
    private TextView inputInviteCodeText;
    private TextView inviteCodeText;
    private TextView earnMoneyText;
    private TextView copyInviteCodeText;
    private TextView loginText;
    private View connServerView;
    private ImageView settingImage;
    private RelativeLayout goldLayout;
    private RelativeLayout moneyLayout;
    private RelativeLayout dayGoldLayout;
    private LinearLayout inviteFriendsLayout;
    private LinearLayout inviteCodeLayout;
    /**
     * Container the ad renders into; loadAd's callback refuses a loaded ad when this is still
     * null.
     */
    private BaseMaterialView adMaterialView;
    /**
     * The ad currently held: it is replaced on each load, paused when the tab is hidden and
     * destroyed in onPageDestroy.
     */
    private Material materialAd;
    private TextView cashOutText;

    /**
     * Null-tolerant toggle, so a view that was never found is skipped instead of throwing; false
     * means GONE, which also frees the view's layout space.
     */
    private void setViewVisible(View v, boolean visible) {
        if (EmptyChecks.isNull(v)) {
            return;
        }
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests one "bighome" ad as wide as the screen minus 24 dp and 275 dp tall. For example, on
     * a 1080 px screen at density 3 the width is 1080 − 72 = 1008 px. It runs on every show of the
     * tab, so each show fetches a fresh ad.
     */
    private void loadAd() {
        MaterialRequest request = new MaterialRequest();
        request.setSlotType("bighome");
        request.setCount(1);
        request.setWidth(ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 24));
        request.setHeight(ScreenUtils.dp2px(getContext(), 275));
        // onError is empty, so a failed load leaves the ad view as it was, either hidden or still
        // showing the previous ad.
        MediationManager.getInstance().loadMaterial("bighome", true, request, new MaterialLoadListener<Material>() {
            @Override
            public void onError(LoadMaterialError errorInfo) {

            }

            @Override
            public boolean onLoaded(Material materialAd) {
                // A missing material or a missing view is logged and the callback returns false
                // without touching the view.
                if (EmptyChecks.isNull(materialAd, adMaterialView)) {
                    LogUtils.log(materialAd + ", " + adMaterialView);
                    return false;
                }
                final FragmentActivity activity = getActivity();
                // An ad loaded on an earlier show is destroyed before the new one replaces it.
                if (MyFragment.this.materialAd != null && MyFragment.this.materialAd != materialAd) {
                    MyFragment.this.materialAd.destroy();
                }
                // The new ad is stored before the finishing check, so even when rendering is
                // skipped onPageDestroy can still destroy it.
                MyFragment.this.materialAd = materialAd;
                // Once the host is finishing or the fragment is detached, the views must not be
                // touched, so nothing is rendered.
                if (isHostFinishing() || isDetached()) {
                    return false;
                }

                adMaterialView.setVisibility(View.VISIBLE);
                MaterialDisplayOptions displayOptions = new MaterialDisplayOptions();
                displayOptions.styleTypes = new int[]{1, 8};
                displayOptions.activity = activity;
                if (materialAd != null) {
                    // Render failures are caught and printed so a faulty ad cannot crash the tab;
                    // the view has already been made visible at this point.
                    try {
                        materialAd.render(adMaterialView, displayOptions, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows gold as balance plus unclaimed, today's gold, and money as gold divided by the wallet
     * ratio through EmptyChecks.divide. For example, balance 1200, unclaimed "300" and ratio
     * "10000" give gold 1500 and money divide("1500", "10000"). A null wallet leaves every count
     * at 0 and the ratio null. Any exception is swallowed, which leaves the texts set so far.
     */
    public void updateWallet(Wallet wallet) {
        // Returns early when bindViews has not filled these views yet.
        if (EmptyChecks.isNull(dayGoldText) || EmptyChecks.isNull(moneyText) || EmptyChecks.isNull(goldText)) {
            return;
        }
        try {
            String ratio = null;
            int goldNum = 0;
            int dayGoldNum = 0;
            int balance = 0;
            int unClaimed = 0;
            if (!EmptyChecks.isNull(wallet)) {
                dayGoldNum = wallet.getToday();
                balance = wallet.getBalance();
                // The unclaimed amount arrives as a string, unlike the other fields, so it is
                // parsed here.
                unClaimed = NumberUtil.parseInt(wallet.getUnClaimed());
                ratio = wallet.getRatio();
            }
            goldNum = balance + unClaimed;
            goldText.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.VISIBLE);
            dayGoldText.setVisibility(View.VISIBLE);
            goldText.setText(String.valueOf(goldNum));
            dayGoldText.setText(String.valueOf(dayGoldNum));
            String money = EmptyChecks.divide("" + goldNum, ratio);
            moneyText.setText(String.valueOf(money));
        } catch (Exception ignored) {
        }
    }

    /**
     * The login event and types 3, 5 and 6 re-render the header; the invite-code-entered event
     * hides the input button. Any other type, and any data that is not an AppEvent, is ignored.
     */
    @Override
    protected void onObserverUpdate(Observable observable, Object data) {
        super.onObserverUpdate(observable, data);
        if (EmptyChecks.isNull(data)) {
            return;
        }
        if (data instanceof AppEvent) {
            int type = ((AppEvent) data).getType();
            switch (type) {
                case LoginManager.EVENT_LOGIN:
                case 3:
                case 5:
                case 6:
                    refreshUserInfo();
                    break;
                case MyPresenter.EVENT_INVITE_CODE_ENTERED:
                    setInputInviteCodeVisible(false);
                    break;
            }
        }
    }

    // 是否显示邀请码布局
    public void setInviteCodeVisible(boolean visible) {
        setViewVisible(inviteCodeLayout, visible);
    }

    /**
     * Runs for both shown and hidden. The account loads go out either way, while only a show loads
     * an ad and a hide pauses the held one. A user who is logged in but not formal triggers both
     * the three logged-in loads and loadGuestInfo.
     */
    @Override
    public void onResumeChanged(boolean shown) {
        super.onResumeChanged(shown);
        LogUtils.log("MyFragment_onResumeWrapper: " + shown);
        AccountManager accountManager = AccountManager.getInstance(getContext());
        if (accountManager.isLogin()) {
            getPresenter().loadUserInfo();
            getPresenter().loadWallet();
            getPresenter().loadInviteInfo();
        }
        //不是乘客
        if (!accountManager.isFormalUser()) {
            getPresenter().loadGuestInfo();
        }
        if (shown) {
            loadAd();
        } else {
            Material materialAd = MyFragment.this.materialAd;
            if (materialAd != null) {
                materialAd.pause();
            }
        }
        hideKeyboard();
    }

    // 是否显示填写邀请码按钮
    public void setInputInviteCodeVisible(boolean visible) {
        setViewVisible(inputInviteCodeText, visible);
    }

    // 设置邀请码
    public void setInviteCode(String inviteCode) {
        if (EmptyChecks.isNull(inviteCodeText)) {
            return;
        }
        inviteCodeText.setText(inviteCode);
    }

    /**
     * cashOutText is set in bindViews, so this must not run before it.
     */
    @Override
    public void updateCashOutAnimation() {
        cashOutText.setAnimation(getPresenter().createAnimation(3));
    }

    // 按登录状态刷新用户信息展示
    public void refreshUserInfo() {
        try {
            hideKeyboard();
            LoginInfo loginInfo = AccountManager.getInstance(getContext()).getLoginInfo();
            if (!AccountManager.getInstance(getContext()).isLogin()) {
                // Logged out: shows the login prompt, the default avatar and "--" for every
                // figure.
                loginText.setVisibility(View.VISIBLE);
                nickNameText.setText(getString(R.string.mine_nick_name_not_login));

                ImageLoader.load(getContext(), headImage, R.drawable.ic_head_default_passenger);
                goldText.setText("--");
                dayGoldText.setText("--");
                moneyText.setText("--");

                inviteCodeLayout.setVisibility(View.GONE);
                return;
            }
            // Guest: keeps the login prompt, hides the invite-friends row, and uses the login
            // info's nickname or a default label.
            if (!AccountManager.getInstance(getContext()).isFormalUser()) {
                loginText.setVisibility(View.VISIBLE);
                inviteFriendsLayout.setVisibility(View.GONE);
                ImageLoader.load(getContext(), headImage, R.drawable.ic_head_default_passenger);
                String nickName = EmptyChecks.isEmpty(loginInfo.getNickname()) ? getString(R.string.mine_nick_name_passenger) : loginInfo.getNickname();
                nickNameText.setText(nickName);

                inviteCodeLayout.setVisibility(View.GONE);
                return;
            }
            // Formal user from here on: the invite-friends row is shown and the login prompt
            // hidden.
            inviteFriendsLayout.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            String name = AccountManager.getInstance(getContext()).getNickname();
            String headUrl = AccountManager.getInstance(getContext()).getHeadUrl();
            String inviteCode = AccountManager.getInstance(getContext()).getInviteCode();

            // An empty invite code does not hide the layout here, so it keeps whatever visibility
            // it had before.
            if (!EmptyChecks.isEmpty(inviteCode)) {
                inviteCodeLayout.setVisibility(View.VISIBLE);
                inviteCodeText.setText(inviteCode);
            }

            // Falls back to the account name when the nickname is empty.
            String nickName = EmptyChecks.isEmpty(name) ? AccountManager.getInstance(getContext()).getAccountName() : name;
            nickNameText.setText(nickName);

            // 判断头像
            if (EmptyChecks.isEmpty(headUrl)) {
                ImageLoader.load(getContext(), headImage, R.drawable.ic_head_default_passenger);
            } else {
                loginText.setVisibility(View.GONE);
                ImageLoader.load(getContext(), headImage, headUrl);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Objects.requireNonNull throws when the fragment has no context, and only when the keyboard
     * is actually shown; refreshUserInfo catches that, onResumeChanged does not.
     */
    public void hideKeyboard() {
        if (KeyboardUtil.isKeyboardShown(getActivity())) {
            KeyboardUtil.hideKeyboard(Objects.requireNonNull(getContext()));
        }
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        if (EmptyChecks.isNull(v)) {
            return;
        }

        // Example: accepted clicks at 1000 ms and 1300 ms mean the second is dropped. A dropped
        // click does not move lastClickTime, so the window is measured from the last accepted one.
        long current = System.currentTimeMillis();
        // 复制邀请码不做防重复点击
        if (v.getId() != R.id.tv_copy_invite_code && current - lastClickTime < 500) {
            return;
        }
        // The copy button skips the check but still updates the time, so a copy tap starts a new
        // 500 ms window for the other buttons.
        lastClickTime = current;
        switch (v.getId()) {
            case R.id.tv_login:
                getPresenter().login();
                break;
            case R.id.tv_name:
                // The nickname works as a login entry only for users who are not formal.
                if (!AccountManager.getInstance(getContext()).isFormalUser()) getPresenter().login();
                break;
            case R.id.tv_conn_server:
                getPresenter().connectServer();
                break;
            case R.id.tv_input_invite_code:
                getPresenter().inputInviteCode();
                break;
            // 复制邀请码
            case R.id.tv_copy_invite_code:
                CharSequence str = inviteCodeText.getText();
                // Without text nothing is copied and no toast is shown.
                if (EmptyChecks.isNull(str)) {
                    return;
                }
                com.pelraria.lib.common.utils.ClipboardUtil.copy(getContext(), str.toString());
                ToastUtil.show("邀请码复制成功");
                break;
            case R.id.ll_invite_friends:
                // 邀请好友
                AuthSessionHelper.openWebPage(getContext(), "邀请好友", AgreementUrls.INVITE_FRIENDS_URL);
                break;
            case R.id.iv_setting_top:
                getPresenter().openSettings();
                break;
            case R.id.tv_earn_money:
                // 赚钱攻略
                AuthSessionHelper.openWebPage(getContext(), "赚钱攻略", AgreementUrls.EARN_MONEY_URL);
                break;
            case R.id.rl_money:
                // 我的钱包
                AuthSessionHelper.openWebPage(getContext(), "我的钱包", AgreementUrls.MY_WALLET_URL);
                break;
            // Both gold rows open the same detail page.
            case R.id.rl_gold:
            case R.id.rl_day_gold:
                // 金币明细
                AuthSessionHelper.openWebPage(getContext(), "金币明细", AgreementUrls.GOLD_DETAIL_URL);
                break;
        }
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }

    @Override
    public void bindViews() {
        nickNameText = findView(R.id.tv_name);
        headImage = findView(R.id.civ_head);
        goldText = findView(R.id.tv_gold);
        dayGoldText = findView(R.id.tv_day_gold);
        moneyText = findView(R.id.tv_money);
        loginText = findView(R.id.tv_login);
        inputInviteCodeText = findView(R.id.tv_input_invite_code);
        inviteCodeText = findView(R.id.tv_invite_code);
        inviteCodeLayout = findView(R.id.ll_invite_code);
        earnMoneyText = findView(R.id.tv_earn_money);
        copyInviteCodeText = findView(R.id.tv_copy_invite_code);
        moneyLayout = findView(R.id.rl_money);
        dayGoldLayout = findView(R.id.rl_day_gold);
        inviteFriendsLayout = findView(R.id.ll_invite_friends);
        connServerView = findView(R.id.tv_conn_server);
        settingImage = findView(R.id.iv_setting_top);
        goldLayout = findView(R.id.rl_gold);
        adMaterialView = findView(R.id.adv_material_view);
        cashOutText = findView(R.id.tv_mine_cash_out);
        PrefaceIO.getInstance().setViewPosition(rootView, 4);
    }

    @Override
    public void bindListeners() {
        settingImage.setOnClickListener(this);
        loginText.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        connServerView.setOnClickListener(this);
        earnMoneyText.setOnClickListener(this);
        inviteFriendsLayout.setOnClickListener(this);
        copyInviteCodeText.setOnClickListener(this);
        inputInviteCodeText.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        dayGoldLayout.setOnClickListener(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        final Material materialAd = MyFragment.this.materialAd;
        if (materialAd != null) {
            materialAd.destroy();
        }
    }

}
