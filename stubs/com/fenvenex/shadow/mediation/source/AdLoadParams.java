// Stand-in for the shadow ad mediation SDK's reward video load parameters (com.fenvenex.shadow.mediation.source.AdLoadParams).
package com.fenvenex.shadow.mediation.source;

import java.util.HashMap;
import java.util.Map;

public class AdLoadParams {
    private int adType;
    private String slotId;
    private final Map<String, String> extras = new HashMap<>();

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
