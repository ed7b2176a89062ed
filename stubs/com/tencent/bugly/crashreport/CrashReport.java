// Stand-in for the Tencent Bugly crash SDK (com.tencent.bugly): caught exceptions go to the log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable throwable) {
        // Only writes a warning to the log under the tag CrashReport, while the Bugly SDK itself
        // reports such caught exceptions to its crash-report service.
        Log.w("CrashReport", "caught exception", throwable);
    }
}
