/*
 * Declares an indicator that receives every title's position after layout, then follows page
 * scroll progress between those positions.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.base;

import com.pelraria.business.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 标题下方的指示器
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 标题布局完成后给出每个标题的位置
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
