// Stand-in for the shadow ad mediation SDK's load error (com.fenvenex.shadow.mediation.source.LoadMaterialError).
package com.fenvenex.shadow.mediation.source;

public class LoadMaterialError extends Exception {
    private final int code;

    public LoadMaterialError(int code, String message) {
        super(message);
        this.code = code;
    }
}
