// Stand-in for the shadow ad mediation SDK's render options (com.fenvenex.shadow.mediation.display.MaterialDisplayOptions).
package com.fenvenex.shadow.mediation.display;

import android.app.Activity;

public class MaterialDisplayOptions {
    public int[] styleTypes;
    public Activity activity;
}
