// Stand-in for the XM ad SDK's entry point (com.fenvenex.xm.XMSdk). Nothing is fetched: a load answers with
// plain ads made here (a title, a description and one solid image written to the cache); slots named "draw..."
// or "...video..." get video ads whose placeholder video is that one still frame.
package com.fenvenex.xm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.fenvenex.xm.base.AdInfo;
import com.fenvenex.xm.impl.XMNativeAdImpl;
import com.fenvenex.xm.listener.NativeAdLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class XMSdk {
    private static final int IMAGE_WIDTH = 160;
    private static final int IMAGE_HEIGHT = 90;
    private static XMConfig config;

    private final Context context;

    private XMSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(XMConfig xmConfig) {
        config = xmConfig;
    }

    public static XMSdk with(Context context) {
        return new XMSdk(context);
    }

    public NativeAdLoader createAdLoader() {
        return new NativeAdLoader();
    }

    public class NativeAdLoader {

        public void loadNativeAds(XMAdRequest request, NativeAdLoadListener listener) {
            String imageUrl;
            try {
                imageUrl = solidImage();
            } catch (IOException e) {
                listener.onError(-1, e.getMessage());
                return;
            }
            String slot = request.getSlotId() == null ? "" : request.getSlotId().toLowerCase(Locale.ROOT);
            boolean video = slot.startsWith("draw") || slot.contains("video");
            List<XMImage> images = Collections.singletonList(new XMImage(imageUrl, IMAGE_WIDTH, IMAGE_HEIGHT));
            int count = Math.max(1, request.getAdCount());
            List<XMNativeAd> ads = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                ads.add(new XMNativeAdImpl("Stand-in ad " + (i + 1), "A plain ad from the XM stand-in",
                        video ? XMImageMode.VIDEO : XMImageMode.LARGE_IMAGE, images,
                        video ? imageUrl : null, new AdInfo(null)));
            }
            listener.onAdLoaded(ads);
        }

        private String solidImage() throws IOException {
            File file = new File(context.getCacheDir(), "xm_stand_in_ad.png");
            if (!file.exists()) {
                Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(0x42, 0x85, 0xF4));
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                bitmap.recycle();
            }
            return Uri.fromFile(file).toString();
        }
    }
}
