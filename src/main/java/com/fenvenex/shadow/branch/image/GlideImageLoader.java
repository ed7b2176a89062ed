/*
 * Implements the mediation ImageLoader with Glide, covering plain images, bitmaps delivered
 * through a callback, and rounded-corner images. Every request uses the application context and a
 * disk-cache strategy chosen per URL by the shared static cacheStrategyFor.
 */
package com.fenvenex.shadow.branch.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.maiya.qulaidian.R;
import com.fenvenex.shadow.base.ImageLoader;

public class GlideImageLoader implements ImageLoader {
    private static final String gifSuffix = ".gif";
    private static String cachedUrl;

    /**
     * URLs ending in .gif cache only the source data, while any other URL, and null, caches both
     * source and transformed results. Example: "a/b.gif" gives SOURCE, but "a/b.GIF" gives ALL
     * because endsWith is case-sensitive.
     */
    public static DiskCacheStrategy cacheStrategyFor(String url) {
        DiskCacheStrategy dcs = DiskCacheStrategy.ALL;
        if (url != null && url.endsWith(gifSuffix)) {
            dcs = DiskCacheStrategy.SOURCE;
        }
        return dcs;
    }

    @Override
    public void loadImage(Context context, ImageView view, String url) {
        // Using the application context ties the request to the application rather than to the
        // view's activity, so Glide does not cancel it when that activity stops.
        Glide.with(context.getApplicationContext()).load(url)
                .placeholder(R.drawable.adv_default_bg)
                .error(R.drawable.adv_default_bg)
                .diskCacheStrategy(cacheStrategyFor(url))
                .into(view);

    }

    @Override
    public void loadBitmap(Context context, String url, ImageLoader.Callback callback) {
        Glide.with(context.getApplicationContext()).load(url)
                .asBitmap()
                .diskCacheStrategy(cacheStrategyFor(url))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        // A null callback is tolerated, in which case the decoded bitmap is simply
                        // dropped.
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Glide's default failure handling runs first; the callback then receives
                        // the exception as given.
                        super.onLoadFailed(e, errorDrawable);
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });
    }

    @Override
    public void loadRoundImage(Context context, ImageView view, String url, int roundCorner) {
        // Unlike loadImage, no placeholder or error drawable is set here, and roundCorner is
        // handed straight to RoundedCornersTransformation with 0 as its third argument.
        Glide.with(context.getApplicationContext()).load(url)
                .bitmapTransform(new RoundedCornersTransformation(context,roundCorner,0))
                .diskCacheStrategy(cacheStrategyFor(url))
                .into(view);

    }
}
