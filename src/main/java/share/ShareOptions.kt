package share

import org.json.JSONObject

/** Where a share starts from, for the statistics of the share panel. */
class ShareOptions(
    val page: String,
    val source: String,
    val extInfo: JSONObject? = null,
    val ubcParams: JSONObject? = null
)
