/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the SDK's global settings;
 * here the messenger factory that kernels are given and the app's context.
 */
package com.baidu.searchbox.player;

import android.content.Context;

import com.baidu.searchbox.player.message.IMessenger;

import appcontext.AppContextHolder;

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

    public static Context getAppContext() {
        return AppContextHolder.getAppContext();
    }

    public static MessengerFactory getMessengerFactory() {
        return FACTORY;
    }
}
