/*
 * An immutable upload description: plugin id, action and file path, with equality, hashing and
 * text form all built from those three fields.
 */
package app.upload

class ResourceUploadRequest {

    val pluginId: String

    val action: String

    val filePath: String

    constructor(pluginId: String, action: String, filePath: String) {
        this.pluginId = pluginId
        this.action = action
        this.filePath = filePath
    }

    companion object ResourceUploadRequestCompanion {}

    /**
     * Requests are equal only when all three strings match, whichever instance holds them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceUploadRequest) return false

        if (pluginId != other.pluginId) return false
        if (action != other.action) return false
        if (filePath != other.filePath) return false

        return true
    }

    /**
     * Mixes the fields in the same order as equals, multiplying by 31 each step, so equal requests
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = pluginId.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + filePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceUploadRequest(pluginId=$pluginId, action=$action, filePath=$filePath)"
    }


}
