/*
 * The same class serves both levels: the outer answer uses code, msg and data, and each entry uses
 * id and name.
 */
package com.renrefen.megatron.common.serverbean;

import java.util.List;

/**
 * Music categories; each entry of data carries id and name.
 */
public class ServerMusicCategory {
    public String code;
    public String msg;
    public List<ServerMusicCategory> data;
    public String id;
    public String name;
}
