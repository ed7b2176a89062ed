// Stand-in for the shadow ad mediation SDK: a loader's result callback (com.fenvenex.shadow.mediation.api.MaterialListCallback).
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.List;

public interface MaterialListCallback<T> {
    void onError(LoadMaterialError error);

    /** A null or empty list means no fill. */
    void onLoaded(List<T> materials);
}
