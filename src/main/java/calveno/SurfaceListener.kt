/*
 * Drives the controller's player from TextureView surface events. When the texture becomes
 * available, it wraps the texture in a Surface, initialises the player with the model directory
 * and name, sets the display and resumes it. When the texture is destroyed, it finishes and clears
 * the player, then releases and clears the texture view and surface.
 */
package calveno

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

class SurfaceListener(
    private val player: CalveNoController,
    private val context: Context,
    private val modelDir: String,
    private val modelName: String
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        // Rebinds the current surface at the new size; does nothing when no player exists.
        player.player?.setDisplay(player.surface, width, height)
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        player.surface = Surface(surfaceTexture)

        player.initPlayer(
            context, modelDir, modelName
        )
        player.player?.setDisplay(player.surface, width, height)
        player.player?.onResume()
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        player.player?.finish()
        player.player = null
        player.textureView = null
        player.surface?.release()
        player.surface = null
        // Returning true lets TextureView release the SurfaceTexture, whose Surface was released
        // above.
        return true
    }
}
