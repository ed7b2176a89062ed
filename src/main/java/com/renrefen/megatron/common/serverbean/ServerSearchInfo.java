/*
 * One class serves both as the answer wrapper and as each hot-word entry in data.
 */
package com.renrefen.megatron.common.serverbean;

import java.util.List;

/**
 * Hot-search words; each entry of data carries content.
 */
public class ServerSearchInfo {
    public String code;
    public String msg;
    public List<ServerSearchInfo> data;
    public String content;
}
