/*
 * Forwards URL image loads to ImageLoader, which applies its own checks.
 */
package com.pelraria.lib.common.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoadHelper {
    public static void load(Context context, ImageView view, String url) {
        ImageLoader.load(context, view, url);
    }
}
