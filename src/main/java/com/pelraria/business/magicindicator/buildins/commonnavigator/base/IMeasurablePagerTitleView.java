/*
 * Adds text-edge queries, in the title's own pixel coordinates, to a page title.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.base;

/**
 * 能给出文字内容边界的标题（相对于标题自身）
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentRight();
}
