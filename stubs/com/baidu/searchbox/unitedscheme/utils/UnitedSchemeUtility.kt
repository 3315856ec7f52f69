/*
 * Stand-in for the host framework's scheme utilities (com.baidu.searchbox.unitedscheme): reads the query
 * parameters of a scheme URI.
 */
package com.baidu.searchbox.unitedscheme.utils

import android.net.Uri

object UnitedSchemeUtility {
    /** The scheme's query parameters by name; empty for a null, empty or opaque URI. */
    @JvmStatic
    fun getParams(uri: String?): Map<String, String> {
        if (uri.isNullOrEmpty()) return emptyMap()
        val parsed = Uri.parse(uri)
        if (parsed.isOpaque) return emptyMap()
        val params = LinkedHashMap<String, String>()
        for (name in parsed.queryParameterNames) {
            params[name] = parsed.getQueryParameter(name) ?: ""
        }
        return params
    }
}
