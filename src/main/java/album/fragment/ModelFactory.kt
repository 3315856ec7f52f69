/*
 * Singleton factory that returns a new AlbumSlideController on every invoke.
 */
package album.fragment

import kb.AlbumSlideController

internal object ModelFactory : () -> AlbumSlideController {
    override fun invoke(): AlbumSlideController {
        return AlbumSlideController()
    }
}
