// Stand-in for the shadow ad mediation SDK's entry point (com.fenvenex.shadow.mediation.Mediation).
package com.fenvenex.shadow.mediation;

import com.fenvenex.shadow.base.ShadowContext;
import com.fenvenex.shadow.mediation.core.MediationManager;

public class Mediation {
    private static MediationManager manager;

    /** Shares the config with the other SDKs and starts a fresh manager; sources register on it afterwards. */
    public static synchronized void init(MediationConfig config) {
        ShadowContext.get().attach(config.getApplication(), config.getImageLoader(), config.getAppInfo());
        manager = new MediationManager(config);
    }

    /** The manager; before init it has no sources, so every load reports an error. */
    public static synchronized MediationManager getManager() {
        if (manager == null) {
            manager = new MediationManager(new MediationConfig.Builder().build());
        }
        return manager;
    }
}
