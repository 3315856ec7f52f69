/*
 * Exposes one server switch as a singleton whose flag is recomputed from the config store on every
 * read.
 */
package config

/**
 * The server's switches of the album's camera: whether the GPU beauty camera replaces the plain one
 * (module "camera", "beauty_enable" 1). Off until the server turns it on.
 */
class CloudConfig private constructor() {
    /**
     * No stored value, or anything but "1", reads as false.
     */
    val beautyCameraEnabled: Boolean
        get() = ConfigStore.getValue("camera", "beauty_enable") == "1"

    companion object {
        private val instance = CloudConfig()

        @JvmStatic
        fun getInstance(): CloudConfig = instance
    }
}
