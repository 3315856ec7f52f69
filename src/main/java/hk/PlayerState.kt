package hk

/** The video player's display modes (`CacheVideoPlayer.playerMode`; 0, the default, is the normal one). */
object PlayerState {
    /** The elastic full-screen mode, which lifts the bottom bar by the elastic mini move height. */
    @JvmStatic
    fun elasticMode(): Int = 1
}
