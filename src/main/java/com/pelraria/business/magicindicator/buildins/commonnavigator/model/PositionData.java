/*
 * Plain holder of one title's outer and text pixel edges; width() measures the outer span.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.model;

/**
 * 一个标题在导航里的位置：整个标题的边界和文字内容的边界
 */
public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }
}
