/*
 * Declares a navigator that follows page scroll progress and is told when it is attached.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.base;

/**
 * MagicIndicator 里的导航
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 被放进 MagicIndicator 时调用
     */
    void onAttachToMagicIndicator();
}
