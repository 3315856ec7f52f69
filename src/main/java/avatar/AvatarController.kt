package avatar

/** Loads what the figure of a voice session needs, and says when it is ready. */
interface AvatarController {
    /** [onLoaded] runs once the figure's resources are ready. */
    fun setOnLoaded(onLoaded: () -> Unit)

    /** Starts loading, with the renderer's settings [avatarConfig] (null: the figure's own). */
    fun load(avatarConfig: String?)
}
