// Stand-in for the easttv MVP core (com.gx.easttv): a LinearLayout that runs onInit at
// construction and drives an optional @RequiresPresenter ViewPresenter.
package com.gx.easttv.core.common.infrastructure.expansion._view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;

public abstract class BeamBaseLinearLayout<P extends ViewPresenter> extends LinearLayout {

    protected Context context;
    private P presenter;

    public BeamBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BeamBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
