/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the kernel's callback that
 * forwards through a messenger.
 */
package com.baidu.searchbox.player.callback;

import com.baidu.searchbox.player.message.IMessenger;

public class InternalKernelCallback {
    private final IMessenger messenger;

    public InternalKernelCallback(IMessenger messenger) {
        this.messenger = messenger;
    }

    public IMessenger getMessenger() {
        return messenger;
    }
}
