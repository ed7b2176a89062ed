// Stand-in for the PrefaceIO analytics SDK (com.prefaceio.tracker): click hook, records nothing.
package com.prefaceio.tracker;

import android.view.View;

public class TrackMethodHook {
    public static void onClick(View view) {
    }
}
