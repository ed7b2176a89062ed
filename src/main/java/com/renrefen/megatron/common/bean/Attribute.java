/*
 * Immutable value: all five fields are final, set once by the constructor and exposed only through
 * getters, so a recorded play cannot change afterwards.
 */
package com.renrefen.megatron.common.bean;

/**
 * One short play (under 3 s) of a list item, collected for the play report.
 */
public class Attribute {
    private final int position;
    private final String id;
    private final String mediaType;
    private final String extra;
    /**
     * No unit or range is enforced here; whatever the caller passes is kept.
     */
    private final long duration;

    public Attribute(int position, String id, String mediaType, String extra, long duration) {
        this.position = position;
        this.id = id;
        this.mediaType = mediaType;
        this.extra = extra;
        this.duration = duration;
    }

    public int getPosition() { return position; }
    public String getId() { return id; }
    public String getMediaType() { return mediaType; }
    public String getExtra() { return extra; }
    public long getDuration() { return duration; }
}
