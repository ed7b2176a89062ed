/*
 * Base class for the tab fragments that MainActivity shows, wiring each one into the shared
 * AppEventNotifier for as long as it exists, from onCreate to onDestroy. Each notification enters
 * the final update method, which always calls onObserverUpdate first and then sends known AppEvent
 * types to the tab-selection, tab-deselection and cloud-config hooks that subclasses override. The
 * fragment also holds a channel id and tab source, refer and extra strings whose setters ignore
 * blank input. The channel id can come from the fragment arguments when the fragment attaches, or
 * from an event at any later time.
 */
package com.renrefen.megatron.main.view;

import android.content.Context;
import android.os.Bundle;

import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.global.CloudControlHelper;
import com.pelraria.business.app.base.activity_fragment.BaseFragment;
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.lib.common.utils.EmptyChecks;

import java.util.Observable;
import java.util.Observer;

/**
 * Tab 内容 Fragment 基类。
 * <p>
 * 这类 Fragment 位于主框架中，和普通 Fragment 的区别在于需要注册事件观察者，
 * 接收中心事件通知，并提供 Tab 选中、Tab 反选、Tab 重复点击、云控变更等回调。
 * </p>
 */
public abstract class BaseMainTabFragment<P extends BaseLoadHintFragment> extends BaseFragment<MainActivity,P> implements Observer {

    /**
     * Argument key read by readArgumentUrl. MainActivity.switchFragment writes its pending URL
     * under this key before it adds a fragment for the first time, so that value becomes the
     * channel id.
     */
    public static final String KEY_ONE_LEV_URL = "key_one_lev_url";

    /** 渠道号 */
    private String channelId = "10004";
    /** 来源 */
    private String tabSource = "";
    private String tabRefer = "";
    private String tabExtra = "";
    /**
     * Starts as true. MainActivity.canInterceptBack returns this value for whichever tab is
     * current.
     */
    private boolean backInterceptable = true;

    /**
     * Called for every notification before any type check, including objects that are not
     * AppEvent.
     */
    protected void onObserverUpdate(Observable observable, Object object) {}
    protected void onTabSelected() {}
    protected void onTabDeselected() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the arguments here means channelId is already set when onCreate and later
        // lifecycle steps run.
        readArgumentUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notifier is a shared instance, so this registration must stay paired with the
        // deleteObserver in onDestroy. Without it, the notifier would keep calling a destroyed
        // fragment.
        AppEventNotifier.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        AppEventNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * 获取一级页面的 URL。
     */
    private void readArgumentUrl() {
        Bundle bundle = getArguments();
        // With no arguments, channelId keeps its default "10004".
        if (EmptyChecks.isNull(bundle)) {
            return;
        }
        // If the key is absent or blank, setChannelId ignores the value and the default stays.
        setChannelId(bundle.getString(KEY_ONE_LEV_URL));
    }

    /**
     * MainActivity forwards a click on the already selected tab here, together with that tab's
     * code.
     */
    public void onTabReClick(int tabCode) {}

    /**
     * 云控的配置更新时调用，从 {@link AppEvent#getData()} 可以取到相应的 model 对象。
     *
     * @param config model 对象
     */
    protected void onCloudConfigChanged(CloudControlConfig config) {}

    @Override
    public final void update(Observable observable, Object object) {
        onObserverUpdate(observable, object);
        if (object instanceof AppEvent) {
            AppEvent event = (AppEvent) object;
            // A type 1000 event replaces the channel id only when its data is a String. Data of
            // any other kind is ignored.
            if (event.getType() == 1000) {
                Object content = event.getData();
                if (content instanceof String) {
                    setChannelId((String) content);
                }
            } else if (event.getType() == 4) {
                Object content = event.getData();
                if (content instanceof Boolean) {
                    if ((Boolean) content) {
                        onTabSelected();
                    } else {
                        onTabDeselected();
                    }
                }
            } else if (event.getType() == CloudControlHelper.EVENT_CONFIG_CHANGED) {
                // If the data is not a CloudControlConfig, the cast throws and the catch drops it,
                // so the hook is skipped. A null data value passes the cast and reaches the hook
                // as null. Exceptions thrown inside the hook are dropped as well.
                try {
                    onCloudConfigChanged((CloudControlConfig) event.getData());
                } catch (Exception e) {}
            }
        }
    }

    /**
     * 设置渠道号。
     *
     * @param channelId 渠道号
     */
    public void setChannelId(String channelId) {
        // A value that EmptyChecks.isBlank rejects leaves the previous channel id unchanged. For
        // example, setChannelId("") after "10004" still returns "10004". The tab source, refer and
        // extra setters follow the same rule.
        if (EmptyChecks.isBlank(channelId)) {
            return;
        }
        this.channelId = channelId;
    }

    /**
     * 是否可以拦截返回事件。
     */
    public boolean isBackInterceptable() {
        return backInterceptable;
    }

    /**
     * 设置是否可以拦截返回事件。
     *
     * @param interceptable true：可以拦截 false：不可以拦截
     */
    public void setBackInterceptable(boolean interceptable) {
        this.backInterceptable = interceptable;
    }

    /**
     * 设置来源。
     *
     * @param tabSource 来源
     */
    public void setTabSource(String tabSource) {
        if (EmptyChecks.isBlank(tabSource)) {
            return;
        }
        this.tabSource = tabSource;
    }

    public void setTabRefer(String tabRefer) {
        if (EmptyChecks.isBlank(tabRefer)) {
            return;
        }
        this.tabRefer = tabRefer;
    }

    /**
     * 设置 tag_extra。
     *
     * @param tabExtra tag_extra
     */
    public void setTabExtra(String tabExtra) {
        if (EmptyChecks.isBlank(tabExtra)) {
            return;
        }
        this.tabExtra = tabExtra;
    }

    /**
     * 获取渠道号
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 获取来源。
     */
    public String getTabSource() {
        return tabSource;
    }

    public String getTabRefer() {
        return tabRefer;
    }

    /**
     * 获取 tag_extra。
     */
    public String getTabExtra() {
        return tabExtra;
    }

}
