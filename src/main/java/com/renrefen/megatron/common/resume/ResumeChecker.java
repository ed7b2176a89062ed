/*
 * Lazily created singleton whose check asks for the config without forcing and with no listener,
 * so nobody is told of the result.
 */
package com.renrefen.megatron.common.resume;

import com.renrefen.megatron.global.CloudControlHelper;

/**
 * Run on every main-screen resume: fetches the cloud config again once the one in memory is stale
 * (a fresh one is kept), so switches changed on the server reach the tabs.
 */
public class ResumeChecker {

    private static ResumeChecker instance;

    private ResumeChecker() {}

    public static synchronized ResumeChecker getInstance() {
        // Synchronized so that two first calls on different threads can't create two instances.
        if (instance == null) {
            instance = new ResumeChecker();
        }
        return instance;
    }

    public void check() {
        CloudControlHelper.requestConfig(false, null);
    }
}
