// Stand-in for the XM ad SDK's ad metadata (com.fenvenex.xm.base.AdInfo).
package com.fenvenex.xm.base;

public class AdInfo {
    private final String logoUrl;

    public AdInfo(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
