/*
 * One task that TaskManager queues and runs on its background thread.
 */
package com.xyz.network.task;

public interface Worker {
    void work();
}
