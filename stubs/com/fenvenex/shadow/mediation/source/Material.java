// Stand-in for the shadow ad mediation SDK's ad material (com.fenvenex.shadow.mediation.source.Material).
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.MaterialDisplayOptions;

public interface Material {
    int getDisplayType();

    /** Shows the ad in the view; the listener (may be null) hears of show and click. */
    void render(BaseMaterialView view, MaterialDisplayOptions options, InteractionListener listener);

    void pause();

    void destroy();
}
