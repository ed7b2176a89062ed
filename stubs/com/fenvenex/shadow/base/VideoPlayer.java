// Stand-in for the shadow ad SDK's video player interface (com.fenvenex.shadow.base.VideoPlayer).
package com.fenvenex.shadow.base;

public interface VideoPlayer {
}
