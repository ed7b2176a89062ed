/*
 * Names the events ActiveEventReporter sends. Each constant's name, lower-cased, becomes the
 * reported event value, so renaming a constant changes what is reported.
 */
package com.renrefen.megatron.report.pio;

/**
 * Analytics events of the guide banners and the music page's set-ring path; reported under their
 * lower-case names.
 */
public enum ActiveEvent {
    GUIDE_LOGIN_CLICK,
    GUIDE_WITH_DRAW_CLICK,
    MUSIC_PAGE_RING_DOWNLOADING,
    MUSIC_PAGE_MODIFY_SETTING_CONFIG_SUCCESS,
    MUSIC_PAGE_SET_RING_OPEN_PERMISSION_DIALOG_SHOW,
    MUSIC_PAGE_LOOK_SET_RING_AD_SUCCESS,
    MUSIC_PAGE_SET_RING_SUCCESS,
    MUSIC_PAGE_SET_COLOR_RING_CLICK,
    MUSIC_PAGE_SET_RING_CLICK
}
