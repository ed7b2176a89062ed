// Stand-in for the shadow ad mediation SDK: the data a source copies out of its native ad (com.fenvenex.shadow.mediation.source.NativeMeta).
package com.fenvenex.shadow.mediation.source;

import java.util.List;

public class NativeMeta {
    public String title;
    public String description;
    public String iconUrl;
    public String videoUrl;
    public List<MaterialImage> images;
    public boolean videoAd;
    public boolean downloadApp;
}
