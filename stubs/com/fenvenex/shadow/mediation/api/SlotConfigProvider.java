// Stand-in for the shadow ad mediation SDK: the provider of per-slot, per-source configs (com.fenvenex.shadow.mediation.api.SlotConfigProvider).
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.slot.SlotConfig;

public interface SlotConfigProvider {
    SlotConfig getSlotConfig(String slotId, int adSource);
}
