// Stand-in for the shadow ad mediation SDK's slot config (com.fenvenex.shadow.mediation.slot.SlotConfig).
package com.fenvenex.shadow.mediation.slot;

public class SlotConfig {
    /** No config: the source does not serve the slot. */
    public static final SlotConfig EMPTY = new SlotConfig();

    private String slotId;
    private int adType;
    private int adSource;
    private int priority;
    private String appId;
    private String positionId;
    private int adCount;
    private int timeout;
    private String sourceSlot;

    public void init(String slotId, int adType, int adSource, int priority, String appId, String positionId,
                     int adCount, int timeout, String sourceSlot) {
        this.slotId = slotId;
        this.adType = adType;
        this.adSource = adSource;
        this.priority = priority;
        this.appId = appId;
        this.positionId = positionId;
        this.adCount = adCount;
        this.timeout = timeout;
        this.sourceSlot = sourceSlot;
    }
}
