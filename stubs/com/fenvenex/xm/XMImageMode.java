// Stand-in for the XM ad SDK's creative layouts (com.fenvenex.xm.XMImageMode).
package com.fenvenex.xm;

public class XMImageMode {
    public static final int LARGE_IMAGE = 1;
    public static final int SMALL_IMAGE = 2;
    public static final int GROUP_IMAGE = 3;
    public static final int VIDEO = 4;
}
