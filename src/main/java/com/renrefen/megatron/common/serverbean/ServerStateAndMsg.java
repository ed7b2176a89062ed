/*
 * Holds the answer of a request whose only result is a code and a message.
 */
package com.renrefen.megatron.common.serverbean;

/**
 * A bare server answer: code "0" means success, msg says why not (or carries a short result).
 */
public class ServerStateAndMsg {
    public String code;
    public String msg;
}
