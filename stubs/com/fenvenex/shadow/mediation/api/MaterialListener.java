// Stand-in for the shadow ad mediation SDK: the listener for a material's show and click reports (com.fenvenex.shadow.mediation.api.MaterialListener).
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.Material;

public interface MaterialListener {
    void onShow(Material material);

    void onClick(Material material);
}
