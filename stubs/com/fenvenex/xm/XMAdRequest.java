// Stand-in for the XM ad SDK's native ad request (com.fenvenex.xm.XMAdRequest).
package com.fenvenex.xm;

public class XMAdRequest {
    private String slotId;
    private int adCount;
    private int imageWidth;
    private int imageHeight;
    private int positionType;
    private int pageIndex;
    private String sceneId;

    public String getSlotId() {
        return slotId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final XMAdRequest request = new XMAdRequest();

        public Builder slotId(String slotId) {
            request.slotId = slotId;
            return this;
        }

        public Builder adCount(int adCount) {
            request.adCount = adCount;
            return this;
        }

        public Builder imageWidth(int imageWidth) {
            request.imageWidth = imageWidth;
            return this;
        }

        public Builder imageHeight(int imageHeight) {
            request.imageHeight = imageHeight;
            return this;
        }

        public Builder positionType(int positionType) {
            request.positionType = positionType;
            return this;
        }

        public Builder pageIndex(int pageIndex) {
            request.pageIndex = pageIndex;
            return this;
        }

        public Builder sceneId(String sceneId) {
            request.sceneId = sceneId;
            return this;
        }

        public XMAdRequest build() {
            return request;
        }
    }
}
