/*
 * Exposes a singleton and a shared helper as static fields; the static getInstance returns the
 * factory from PlayerFactoryProvider.get, which is used to create players.
 */
package pelralix;

import kotlin.jvm.JvmStatic;

import player.PlayerFactoryProvider;

public final class PelraLixManager {

    public static final PelraLixManager INSTANCE = new PelraLixManager();
    public static final PelraLixHelper HELPER = new PelraLixHelper();

    public PelraLixManager() {
    }

    /**
     * 获取factory，创建播放器
     *
     * @return 用于创建播放器
     */
    @JvmStatic
    public static final PlayerFactory getInstance() {
        return PlayerFactoryProvider.get();
    }
}
