/*
 * A base adapter for CommonNavigator: subclasses supply the page count, one title view per index
 * and one indicator, and call notifyDataSetChanged after these change. Changes reach the
 * registered navigators through an android.database.DataSetObservable.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.base;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * CommonNavigator 的数据：页数、每页的标题和一个指示器
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    /**
     * Read on every rebuild, after which getTitleView is called for each index from 0 to count - 1
     * and getIndicator once.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * 数据改变，导航重建标题
     */
    public final void notifyDataSetChanged() {
        // Calls onChanged on every registered observer; each CommonNavigator using this adapter
        // then rebuilds its titles and indicator.
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalStateException if this observer is already registered,
        // and unregister throws if it isn't registered.
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
