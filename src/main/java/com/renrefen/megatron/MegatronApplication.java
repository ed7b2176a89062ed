/*
 * Runs once per process when Android creates the Application, performing the three setup calls in
 * a fixed sequence on the main thread.
 */
package com.renrefen.megatron;

import android.app.Application;

import com.fenvenex.shadow.branch.AdSdkInitializer;
import com.fenvenex.shadow.branch.config.UrlConfig;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.url.UrlResolver;

/**
 * The app's start: makes the Application reachable through AppContext, loads the service
 * addresses and starts the ad SDKs before any screen runs.
 */
public class MegatronApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // Passes UrlConfig's static test-environment flag, so which addresses load depends on that
        // field's value at start.
        UrlResolver.init(this, UrlConfig.useTestEnvironment);
        AdSdkInitializer.initialize(this);
    }
}
