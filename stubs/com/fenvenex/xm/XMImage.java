// Stand-in for the XM ad SDK's creative image (com.fenvenex.xm.XMImage).
package com.fenvenex.xm;

public class XMImage {
    private final String url;
    private final int width;
    private final int height;

    public XMImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
