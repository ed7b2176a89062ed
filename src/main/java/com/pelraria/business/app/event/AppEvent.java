/*
 * An immutable carrier for events posted through AppEventNotifier; data may be null.
 */
package com.pelraria.business.app.event;

/**
 * An app-wide event: a type code (also read as getCode) and optional data.
 */
public class AppEvent {
    private final int type;
    private final Object data;

    public AppEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the same value as getType, for callers that use this name.
     */
    public int getCode() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
