// Stand-in for the shadow ad SDK's shared context (com.fenvenex.shadow.base.ShadowContext):
// the application, image loader and identity the SDKs share, a main-thread handler and the title picks.
package com.fenvenex.shadow.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ShadowContext {
    private static final ShadowContext INSTANCE = new ShadowContext();

    private Context context;
    private ImageLoader imageLoader;
    private AppInfo appInfo;

    public static ShadowContext get() {
        return INSTANCE;
    }

    public void attach(Context context, ImageLoader imageLoader, AppInfo appInfo) {
        this.context = context == null ? null : context.getApplicationContext();
        this.imageLoader = imageLoader;
        this.appInfo = appInfo;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** The title if it has text, else the description. */
    public String pickTitle(String title, String desc) {
        return TextUtils.isEmpty(title) ? desc : title;
    }

    /** The description if it has text, else the title. */
    public String pickDescription(String title, String desc) {
        return TextUtils.isEmpty(desc) ? title : desc;
    }
}
