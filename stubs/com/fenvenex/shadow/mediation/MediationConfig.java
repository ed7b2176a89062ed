// Stand-in for the shadow ad mediation SDK's configuration (com.fenvenex.shadow.mediation.MediationConfig).
package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.fenvenex.shadow.base.AppInfo;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.UrlProvider;
import com.fenvenex.shadow.mediation.api.ExtraStatisticsProvider;
import com.fenvenex.shadow.mediation.api.SlotConfigProvider;

public class MediationConfig {
    private Application application;
    private ImageLoader imageLoader;
    private AppInfo appInfo;
    private SlotConfigProvider slotConfigProvider;
    private ExtraStatisticsProvider extraStatisticsProvider;
    private UrlProvider urlProvider;
    private boolean testEnvironment;

    public Application getApplication() {
        return application;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public SlotConfigProvider getSlotConfigProvider() {
        return slotConfigProvider;
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder application(Application application) {
            config.application = application;
            return this;
        }

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder appInfo(AppInfo appInfo) {
            config.appInfo = appInfo;
            return this;
        }

        public Builder slotConfigProvider(SlotConfigProvider provider) {
            config.slotConfigProvider = provider;
            return this;
        }

        public Builder extraStatisticsProvider(ExtraStatisticsProvider provider) {
            config.extraStatisticsProvider = provider;
            return this;
        }

        public Builder urlProvider(UrlProvider urlProvider) {
            config.urlProvider = urlProvider;
            return this;
        }

        public Builder testEnvironment(boolean testEnvironment) {
            config.testEnvironment = testEnvironment;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
