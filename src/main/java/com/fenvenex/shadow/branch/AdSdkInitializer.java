/*
 * Brings up the advertising stack at application start. Two network SDKs are initialised directly,
 * and then the mediation layer is configured with this package's providers: image loader, app
 * info, slot configuration, extra statistics and URLs. The GdtSource, CsjSource and XMSource
 * adapters are then registered on the manager. The manager is fetched only after Mediation.init
 * has been given the full configuration, so that call has to stay ahead of the registrations.
 */
package com.fenvenex.shadow.branch;

import android.app.Application;

import com.qq.e.R;
import com.qq.e.comm.managers.GDTADManager;
import com.fenvenex.shadow.branch.config.AppExtraStatisticsProvider;
import com.fenvenex.shadow.branch.config.SlotRequestFactory;
import com.fenvenex.shadow.branch.config.UrlConfig;
import com.fenvenex.shadow.branch.image.GlideImageLoader;
import com.fenvenex.shadow.branch.info.AppInfoProvider;
import com.fenvenex.shadow.branch.source.csj.CsjSource;
import com.fenvenex.shadow.branch.source.gdt.GdtSource;
import com.fenvenex.shadow.branch.source.xm.XMSource;
import com.fenvenex.shadow.branch.toutiao.ToutiaoSdk;
import com.fenvenex.shadow.branch.toutiao.ToutiaoSdkConfig;
import com.fenvenex.shadow.branch.video.VideoViewFactory;
import com.fenvenex.shadow.mediation.Mediation;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.xm.XMConfig;

public class AdSdkInitializer {

    public static void initialize(Application application) {
        GDTADManager.getInstance().initWith(application, "");
        // The third argument is the display name, read from the app_name string resource of the
        // imported R class.
        ToutiaoSdk.init(application, "", application.getString(R.string.app_name));

        Mediation.init(new MediationConfig.Builder()
            .application(application)
            .imageLoader(new GlideImageLoader())
            .appInfo(new AppInfoProvider())
            .slotConfigProvider(new SlotRequestFactory())
            .extraStatisticsProvider(new AppExtraStatisticsProvider())
            .urlProvider(new UrlConfig())
            .testEnvironment(UrlConfig.useTestEnvironment)
            .build());

        MediationManager manager = Mediation.getManager();
        GdtSource.register(manager);
        CsjSource.register(manager, new ToutiaoSdkConfig());
        // The XM source receives a VideoViewFactory, which makes every player it creates a
        // ClientXMVideoView.
        XMSource.register(manager, new XMConfig.Builder().videoViewFactory(new VideoViewFactory()).build());
    }
}
