// Stand-in for the shadow ad mediation SDK: one creative image (com.fenvenex.shadow.mediation.source.MaterialImage).
package com.fenvenex.shadow.mediation.source;

public class MaterialImage {
    private final String url;
    private final int width;
    private final int height;

    public MaterialImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }
}
