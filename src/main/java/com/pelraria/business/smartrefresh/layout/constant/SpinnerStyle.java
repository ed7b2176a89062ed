/*
 * Styles are fixed singletons compared by identity; the private constructor means values lists
 * every instance, and DEFAULT is the very same object as Translate.
 */
package com.pelraria.business.smartrefresh.layout.constant;

/**
 * 刷新组件的变换方式
 */
public class SpinnerStyle {

    /**
     * 平移：组件随内容一起滑入
     */
    public static final SpinnerStyle Translate = new SpinnerStyle(false);
    /**
     * 拉伸：组件固定在内容后面，按拖动距离露出
     */
    public static final SpinnerStyle Scale = new SpinnerStyle(true);
    /**
     * 填满布局：组件铺满整个布局，固定在内容后面
     */
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(false);
    /**
     * 默认方式，即平移
     */
    public static final SpinnerStyle DEFAULT = Translate;
    /**
     * 全部方式
     */
    public static final SpinnerStyle[] values = {Translate, Scale, MatchLayout};

    /**
     * 是否随高度拉伸（高度为 0 或 MATCH_PARENT 的视图用它）
     */
    public final boolean scale;

    /**
     * Only Scale passes true, so Translate and MatchLayout both carry false and the flag alone
     * cannot tell them apart.
     */
    private SpinnerStyle(boolean scale) {
        this.scale = scale;
    }
}
