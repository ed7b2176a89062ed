// Stand-in for the shadow ad mediation SDK's request handed to a source's loader (com.fenvenex.shadow.mediation.source.AdRequest).
package com.fenvenex.shadow.mediation.source;

import java.util.Map;

public class AdRequest {
    public String slotId;
    public int adCount;
    public int imageWidth;
    public int imageHeight;
    public int positionType;
    public int pageIndex;
    public String sceneId;
    public Map<String, String> extras;
}
