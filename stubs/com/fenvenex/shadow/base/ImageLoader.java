// Stand-in for the shadow ad SDK's image-loading interface (com.fenvenex.shadow.base.ImageLoader).
package com.fenvenex.shadow.base;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, ImageView view, String url);

    void loadBitmap(Context context, String url, Callback callback);

    void loadRoundImage(Context context, ImageView view, String url, int roundCorner);

    interface Callback {
        void onFailure(Exception e);

        void onSuccess(Object bitmap);
    }
}
