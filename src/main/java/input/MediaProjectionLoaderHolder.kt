package input

import java.io.Serializable

/**
 * A shared link's request handed to the publisher page (extra "share_link_req").
 */
class MediaProjectionLoaderHolder : Serializable
