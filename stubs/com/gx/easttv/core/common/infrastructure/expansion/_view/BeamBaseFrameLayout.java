// Stand-in for the easttv MVP core (com.gx.easttv): a FrameLayout that runs onInit at
// construction and drives an optional @RequiresPresenter ViewPresenter.
package com.gx.easttv.core.common.infrastructure.expansion._view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;

public abstract class BeamBaseFrameLayout<P extends ViewPresenter> extends FrameLayout {

    protected Context context;
    private P presenter;

    public BeamBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BeamBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context) {
        this.context = context;
        RequiresPresenter annotation = getClass().getAnnotation(RequiresPresenter.class);
        if (annotation != null) {
            try {
                presenter = (P) annotation.value().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            presenter.onCreate(this);
        }
        onInit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onDetachedFromWindow();
    }

    protected abstract void onInit();

    public abstract ViewParent getParentView();
}
