/*
 * An immutable pair of type and id, fixed at construction, with no accessors in this class.
 */
package com.renrefen.megatron.common.bean;

/**
 * An achievement the server recorded: its type and the id within that type.
 */
public class Achievement {
    private final String type;
    private final String typeId;

    public Achievement(String type, String typeId) {
        this.type = type;
        this.typeId = typeId;
    }
}
