/*
 * Stand-in for the digital-human renderer's figure loader: the figure's resources (its model files)
 * belong to the renderer, which cannot run here, so nothing is fetched and loading is done at once.
 */
package loader

import avatar.AvatarController

class LoaderHolder private constructor(
    val figureId: String?,
    val figurePath: String?,
    val isDefault: Boolean,
) : AvatarController {
    private var onLoaded: (() -> Unit)? = null

    override fun setOnLoaded(onLoaded: () -> Unit) {
        this.onLoaded = onLoaded
    }

    override fun load(avatarConfig: String?) {
        onLoaded?.invoke()
    }

    companion object {
        /** The loader of the figure [figureId] kept at [figurePath]; a character without one gets the default figure. */
        @JvmStatic
        fun create(figureId: String?, figurePath: String?, isDefault: Boolean?): LoaderHolder =
            LoaderHolder(figureId, figurePath, isDefault ?: (figureId == null))
    }
}
