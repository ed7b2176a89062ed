// Stand-in for the shadow ad mediation SDK: the app's load listener (com.fenvenex.shadow.mediation.api.MaterialLoadListener).
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

public interface MaterialLoadListener<T> {
    /** @return whether the app used the material */
    boolean onLoaded(T material);

    void onError(LoadMaterialError error);
}
