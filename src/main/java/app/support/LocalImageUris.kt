package app.support

import android.net.Uri

object LocalImageUris {
    private val fileMap = HashMap<String, String>()

    private var uniqueSuffix = 1L

    fun createUniqueUri(): String {
        val uri = "newapplocalimages://p=${System.currentTimeMillis()}"
        // Calls in the same millisecond give equal URIs; the suffix applies only once such a URI
        // is already stored.
        return if (fileMap.containsValue(uri)) {
            "$uri${uniqueSuffix++}"
        } else {
            uri
        }
    }

    fun getUriByKey(key: String): String? {
        return fileMap[key]
    }

    fun getKeyByUri(uri: Uri?): String {
        val uriString = uri.toString()
        for ((key, value) in fileMap) {
            if (value == uriString) {
                return key
            }
        }
        // Empty when no path maps to this URI.
        return ""
    }

    fun containsUri(uri: Uri?): Boolean {
        val uriString = uri?.toString()
        if (uriString.isNullOrEmpty()) return false
        return fileMap.containsValue(uriString)
    }

    fun getOrCreateUri(path: String): String {
        val existingUri = fileMap.getOrDefault(path, "")
        // A stored empty URI counts as missing and gets replaced.
        if (fileMap.containsKey(path) && existingUri.isNotEmpty()) {
            return existingUri
        }
        val newUri = createUniqueUri()
        fileMap[path] = newUri
        return newUri
    }

    // The detail page's names: the local id ([getOrCreateUri]) of a picked picture's file uri, and
    // the file path of a local id; null when the id names no file.
    fun toLocalKey(fileUri: String): String = getOrCreateUri(Uri.parse(fileUri).path ?: fileUri)

    fun getPath(localId: String): String? = getKeyByUri(Uri.parse(localId)).ifEmpty { null }
}
