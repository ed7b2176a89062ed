/*
 * Two overloads, by drawable resource id or by URL, check the view and context and then hand the
 * request to Glide bound to that context.
 */
package com.pelraria.lib.common.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gx.easttv.core.common.utils.ContextChecker;

/**
 * Loads images into views through Glide; does nothing for a missing view or a finished page.
 */
public class ImageLoader {

    public static void load(Context context, ImageView view, @DrawableRes int resId) {
        // Returning early keeps Glide from being called with a context the checker rejects;
        // nothing loads and no error is raised.
        if (view == null || ContextChecker.isInvalid(context)) {
            return;
        }
        Glide.with(context).load(resId).into(view);
    }

    public static void load(Context context, ImageView view, String url) {
        if (view == null || ContextChecker.isInvalid(context)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }
}
