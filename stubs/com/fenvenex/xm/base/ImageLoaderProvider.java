// Stand-in for the XM ad SDK's image loader access (com.fenvenex.xm.base.ImageLoaderProvider):
// the loader given to the mediation config, or one that reports failure when there is none.
package com.fenvenex.xm.base;

import android.content.Context;
import android.widget.ImageView;

import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.ShadowContext;

public class ImageLoaderProvider {
    private static final ImageLoader NONE = new ImageLoader() {
        @Override
        public void loadImage(Context context, ImageView view, String url) {
        }

        @Override
        public void loadBitmap(Context context, String url, Callback callback) {
            callback.onFailure(new IllegalStateException("no image loader"));
        }

        @Override
        public void loadRoundImage(Context context, ImageView view, String url, int roundCorner) {
        }
    };

    public static ImageLoader get() {
        ImageLoader loader = ShadowContext.get().getImageLoader();
        return loader != null ? loader : NONE;
    }
}
