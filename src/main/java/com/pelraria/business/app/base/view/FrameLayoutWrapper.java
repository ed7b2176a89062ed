/*
 * Base FrameLayout that binds a LoadHintView presenter type to the view through
 * BeamBaseFrameLayout and splits setup into three subclass steps. When the superclass calls
 * onInit, a LayoutInflater is taken from the context, and then initView, initData and initListener
 * run in that order.
 */
package com.pelraria.business.app.base.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewParent;

import com.gx.easttv.core.common.infrastructure.expansion._view.BeamBaseFrameLayout;

public abstract class FrameLayoutWrapper<T extends LoadHintView> extends BeamBaseFrameLayout<T> {

    /**
     * Set in onInit before initAll runs, so every subclass init step can inflate layouts with it.
     */
    protected LayoutInflater inflater;

    public FrameLayoutWrapper(Context context) {
        // Shorter constructors chain down to the three-argument one with null attrs and a style of
        // 0.
        this(context, null);
    }

    public FrameLayoutWrapper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayoutWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FrameLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the direct Android parent as the parent view.
     */
    @Override
    public ViewParent getParentView() {
        return getParent();
    }

    @Override
    protected void onInit() {
        inflater = LayoutInflater.from(context);
        initAll();
    }

    /**
     * Views are set up first so that the data and listener steps can refer to them.
     */
    protected void initAll(){
        initView();
        initData();
        initListener();
    }

    protected abstract void initView() ;

    protected abstract void initData() ;

    protected abstract void initListener() ;

}
