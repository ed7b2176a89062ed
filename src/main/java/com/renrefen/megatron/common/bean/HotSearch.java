/*
 * Immutable wrapper around one search word, set in the constructor.
 */
package com.renrefen.megatron.common.bean;

/**
 * One hot-search word.
 */
public class HotSearch {
    private final String content;

    public HotSearch(String content) {
        this.content = content;
    }

    public String getContent() { return content; }
}
