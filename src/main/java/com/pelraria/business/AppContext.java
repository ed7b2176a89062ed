/*
 * Holds the Application in a static field so code without a context can reach it; every getter
 * returns that same object, or null before init runs.
 */
package com.pelraria.business;

import android.app.Application;
import android.content.Context;

/**
 * The running Application, set once by the Application class at start-up.
 */
public class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /** The context AccountManager.of reads the account from. */
    public static Context getProvider() {
        return application;
    }
}
