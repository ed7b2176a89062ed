/*
 * Image view that shows one BannerConfig. bind loads its image through ImageLoader, or hides the
 * view when given null. A click hands the config's link to whatever app handles a view intent.
 */
package com.renrefen.megatron.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelraria.lib.common.image.ImageLoader;
import com.renrefen.megatron.common.bean.BannerConfig;

/**
 * 运营位：显示一个 BannerConfig 的图片，点击打开它的链接；没有配置时隐藏
 */
public class BannerControlView extends ImageView implements View.OnClickListener {

    private BannerConfig config;

    public BannerControlView(Context context) {
        this(context, null);
    }

    public BannerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void bind(BannerConfig config) {
        // Stored even when null, so a click after an empty bind does nothing.
        this.config = config;
        if (config == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader.load(getContext(), this, config.getImgUrl());
    }

    @Override
    public void onClick(View v) {
        if (config == null || TextUtils.isEmpty(config.getLinkUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getLinkUrl()));
        // Needed when the view's context is not an Activity, since an activity started from
        // another context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
