/*
 * Declares the callbacks a page title gets as the indicator covers more or less of it, with
 * direction.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.base;

/**
 * 一个页面的标题。percent 是指示器盖住它的比例，leftToRight 表示盖住的部分从左边开始。
 */
public interface IPagerTitleView {

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
