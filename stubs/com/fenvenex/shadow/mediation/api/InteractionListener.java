// Stand-in for the shadow ad mediation SDK: the listener the app passes to render / registerViewForInteraction (com.fenvenex.shadow.mediation.api.InteractionListener).
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.Material;

public interface InteractionListener {
    void onAdClick(Material material);

    void onAdShow(Material material);
}
