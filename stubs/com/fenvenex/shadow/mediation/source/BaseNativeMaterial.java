// Stand-in for the shadow ad mediation SDK's base of native ads (com.fenvenex.shadow.mediation.source.BaseNativeMaterial):
// holds the ad's data, renders it into a BaseMaterialView and routes the ad SDK's show/click to the app.
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.ShadowContext;
import com.fenvenex.shadow.mediation.api.InteractionCallback;
import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.api.MaterialListener;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.MaterialDisplayOptions;
import com.fenvenex.shadow.mediation.display.style.StyleConfig;

import java.util.Collections;
import java.util.List;

public abstract class BaseNativeMaterial implements Material {
    private final NativeMeta meta;
    private InteractionCallback interactionCallback;
    private MaterialListener materialListener;
    private BaseMaterialView materialView;

    public BaseNativeMaterial(NativeMeta meta) {
        this.meta = meta;
    }

    public abstract int getAdSourceType();

    public abstract void bindAdLogo(ImageView imageView);

    public abstract String getAdLogoUrl();

    public abstract void applyStyle(StyleConfig styleConfig);

    public abstract void registerViewForInteraction(Context context, ViewGroup adContainer, List<View> clickViews,
                                                    List<View> creativeViews, InteractionListener listener);

    public List<MaterialImage> getImages() {
        return meta.images;
    }

    public boolean isDownloadApp() {
        return meta.downloadApp;
    }

    public boolean isVideoAd() {
        return meta.videoAd;
    }

    public String getVideoUrl() {
        return meta.videoUrl;
    }

    public String getIconUrl() {
        return meta.iconUrl;
    }

    public String getTitle() {
        return meta.title;
    }

    public String getDescription() {
        return meta.description;
    }

    public void setMaterialListener(MaterialListener listener) {
        materialListener = listener;
    }

    public MaterialListener getMaterialListener() {
        return materialListener;
    }

    protected void setInteractionListener(InteractionCallback callback) {
        interactionCallback = callback;
    }

    protected InteractionCallback getInteractionCallback() {
        return interactionCallback;
    }

    /** Hook for subclasses, run once the app's views are handed over and before the ad SDK gets them. */
    protected void onViewsRegistered() {
    }

    @Override
    public void render(BaseMaterialView view, MaterialDisplayOptions options, InteractionListener listener) {
        materialView = view;
        view.showText(getTitle(), getDescription());
        List<MaterialImage> images = getImages();
        ImageLoader imageLoader = ShadowContext.get().getImageLoader();
        if (images != null && !images.isEmpty() && imageLoader != null) {
            imageLoader.loadImage(view.getContext(), view.getImageView(), images.get(0).getUrl());
        }
        bindAdLogo(view.getLogoView());
        registerViewForInteraction(view.getContext(), view, Collections.<View>singletonList(view),
                Collections.<View>singletonList(view.getImageView()), listener);
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        interactionCallback = null;
        materialListener = null;
        if (materialView != null) {
            materialView.clear();
            materialView = null;
        }
    }

    /** Tells the app's listener (if any) of the ad SDK's show and click. */
    public static class InteractionListenerWrapper implements InteractionCallback {
        private final BaseNativeMaterial material;
        private final InteractionListener listener;

        public InteractionListenerWrapper(BaseNativeMaterial material, InteractionListener listener) {
            this.material = material;
            this.listener = listener;
        }

        @Override
        public void onClick() {
            if (listener != null) {
                listener.onAdClick(material);
            }
        }

        @Override
        public void onShow() {
            if (listener != null) {
                listener.onAdShow(material);
            }
        }
    }
}
