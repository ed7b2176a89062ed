/*
 * Outcome kinds of a load, passed with an item count to footers.
 */
package com.pelraria.business.smartrefresh.load.code;

/**
 * 加载结果
 */
public enum ResponseCode {
    SUCCESS, NO_NET, ERROR, TIME_OUT
}
