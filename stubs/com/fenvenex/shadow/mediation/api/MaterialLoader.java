// Stand-in for the shadow ad mediation SDK: a source's loader (com.fenvenex.shadow.mediation.api.MaterialLoader).
package com.fenvenex.shadow.mediation.api;

import android.content.Context;

import com.fenvenex.shadow.mediation.source.AdRequest;

public interface MaterialLoader<T> {
    void load(Context context, AdRequest request, MaterialListCallback<T> callback);
}
