// Stand-in for the XM ad SDK's configuration (com.fenvenex.xm.XMConfig).
package com.fenvenex.xm;

import com.fenvenex.shadow.base.VideoPlayerFactory;

public class XMConfig {
    private VideoPlayerFactory videoPlayerFactory;

    public static class Builder {
        private final XMConfig config = new XMConfig();

        public Builder videoViewFactory(VideoPlayerFactory factory) {
            config.videoPlayerFactory = factory;
            return this;
        }

        public XMConfig build() {
            return config;
        }
    }
}
