/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the channel between a kernel
 * and its player.
 */
package com.baidu.searchbox.player.message;

public interface IMessenger {
}
