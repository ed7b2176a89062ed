/*
 * Immutable pair of texts set once in the constructor; UserInfoMapper builds it from the server's
 * notification answer, passing message and btn through as they arrive.
 */
package com.renrefen.megatron.common.bean;

/**
 * The task page's notification tip and its button text.
 */
public class NotifiBean {
    private final String message;
    private final String btn;

    public NotifiBean(String message, String btn) {
        this.message = message;
        this.btn = btn;
    }

    public String getMessage() { return message; }
    public String getBtn() { return btn; }
}
