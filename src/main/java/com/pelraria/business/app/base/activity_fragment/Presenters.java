/*
 * Builds a view's presenter by reflection: it reads the RequiresPresenter annotation on the view's
 * runtime class and instantiates the class that annotation names.
 */
package com.pelraria.business.app.base.activity_fragment;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;

/**
 * Creates the presenter a view class names with @RequiresPresenter, or null without one.
 */
final class Presenters {
    private Presenters() {
    }

    @SuppressWarnings("unchecked")
    static <P> P create(Object view) {
        RequiresPresenter annotation = view.getClass().getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor, and any failure becomes an
            // IllegalStateException. The cast is unchecked, so a mismatched P shows up as a
            // ClassCastException at the caller.
            return (P) annotation.value().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create presenter " + annotation.value().getName(), e);
        }
    }
}
