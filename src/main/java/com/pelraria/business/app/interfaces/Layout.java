/*
 * A class-level annotation naming a layout resource. Runtime retention lets it be read by
 * reflection from the fragment's class.
 */
package com.pelraria.business.app.interfaces;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a BaseFragment inflates.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    @LayoutRes int value();
}
