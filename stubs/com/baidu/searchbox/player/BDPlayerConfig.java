/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the SDK's global settings;
 * here only the messenger factory that kernels are given.
 */
package com.baidu.searchbox.player;

import com.baidu.searchbox.player.message.IMessenger;

public final class BDPlayerConfig {
    public interface MessengerFactory {
        IMessenger createMessenger();
    }

    private static final MessengerFactory FACTORY = new MessengerFactory() {
        @Override
        public IMessenger createMessenger() {
            return new IMessenger() {
            };
        }
    };

    private BDPlayerConfig() {
    }

    public static MessengerFactory getMessengerFactory() {
        return FACTORY;
    }
}
