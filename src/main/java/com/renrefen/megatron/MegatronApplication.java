package com.renrefen.megatron;

import android.app.Application;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.url.UrlResolver;

/**
 * The app's start: makes the Application reachable through AppContext and loads the service
 * addresses before any screen runs.
 */
public class MegatronApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        UrlResolver.init(this, false);
    }
}
