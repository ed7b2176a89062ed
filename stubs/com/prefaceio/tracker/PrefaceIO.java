// Stand-in for the PrefaceIO analytics SDK (com.prefaceio.tracker): page position tag, a no-op.
package com.prefaceio.tracker;

import android.view.View;

public class PrefaceIO {
    private static final PrefaceIO INSTANCE = new PrefaceIO();

    public static PrefaceIO getInstance() {
        return INSTANCE;
    }

    public void setViewPosition(View root, int position) {
    }
}
