// Stand-in for the shadow ad mediation SDK: the callback a material gives its ad SDK for show and click (com.fenvenex.shadow.mediation.api.InteractionCallback).
package com.fenvenex.shadow.mediation.api;

public interface InteractionCallback {
    void onClick();

    void onShow();
}
