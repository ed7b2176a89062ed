// Stand-in for the shadow ad mediation SDK's reward video error (com.fenvenex.shadow.mediation.source.RewardVideoError).
package com.fenvenex.shadow.mediation.source;

public class RewardVideoError extends Exception {
    private final int code;

    public RewardVideoError(int code, String message) {
        super(message);
        this.code = code;
    }
}
