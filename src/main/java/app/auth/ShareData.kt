package app.auth

import org.json.JSONObject

/** Where a share panel was opened from (its statistics' source) and the caller's extra statistics fields. */
class ShareData(val source: String, val ubcExt: JSONObject? = null)
