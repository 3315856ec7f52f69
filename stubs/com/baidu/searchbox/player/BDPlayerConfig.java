/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the SDK's global settings;
 * here the messenger factory that kernels are given, and the app context, environment and kernel
 * factory the app sets at start-up.
 */
package com.baidu.searchbox.player;

import android.content.Context;

import com.baidu.searchbox.player.kernel.DumediaKernelFactory;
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

    private static Context appContext;
    private static boolean envReady;
    private static DumediaKernelFactory kernelFactory;

    private BDPlayerConfig() {
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        Context current = AppContextHolder.getAppContext();
        return current != null ? current : appContext;
    }

    public static void initEnv(boolean mainProcess) {
        envReady = true;
    }

    public static boolean isEnvReady() {
        return envReady;
    }

    public static void setKernelFactory(DumediaKernelFactory factory) {
        kernelFactory = factory;
    }

    public static DumediaKernelFactory getKernelFactory() {
        return kernelFactory;
    }

    public static MessengerFactory getMessengerFactory() {
        return FACTORY;
    }
}
