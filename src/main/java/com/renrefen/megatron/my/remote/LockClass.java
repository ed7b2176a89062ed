package com.renrefen.megatron.my.remote;

/**
 * Monitor object for creating the remote singletons (TaskRepository.getInstance).
 */
public class LockClass {
}
