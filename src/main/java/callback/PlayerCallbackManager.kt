package callback

import com.baidu.searchbox.player.callback.VideoPlayerCallbackBaseManager

/**
 * The app's players' callback manager: hands the player's callbacks (info, progress, ...) to the
 * listener the player was given.
 */
open class PlayerCallbackManager : VideoPlayerCallbackBaseManager()
