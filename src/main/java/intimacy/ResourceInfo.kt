/*
 * Mutable record of a resource's url, md5, version, size and force flag, defaulting to version "1"
 * with new listeners.
 */
package intimacy

import app.builder.ResourceListeners

class ResourceInfo(
    var url: String = "",
    var md5: String = "",
    var version: String = "1",
    var size: Long = 0L,
    var force: Boolean = false,
    var listeners: ResourceListeners = ResourceListeners()
){

}
