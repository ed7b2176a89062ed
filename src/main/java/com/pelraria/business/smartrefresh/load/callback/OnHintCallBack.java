/*
 * Callback run when a hint goes away.
 */
package com.pelraria.business.smartrefresh.load.callback;

/**
 * 提示消失回调
 */
public interface OnHintCallBack {

    void onDismiss();
}
