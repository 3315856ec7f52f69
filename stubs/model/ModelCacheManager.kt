/*
 * Stand-in for the client-update SDK's update information (not served): the update server's answer
 * to a check, as the SDK hands it to the app. checkFlag "1" means there is a new version.
 */
package model

import org.json.JSONObject

class ModelCacheManager(answer: JSONObject) {
    val checkFlag: String? = answer.optString("checkFlag", null)
    val alertFlag: String? = answer.optString("alertFlag", null)
    val versionCode: String? = answer.optString("versionCode", null)
    val versionName: String? = answer.optString("versionName", null)
    val size: String? = answer.optString("size", null)
    val changelog: String? = answer.optString("changelog", null)
    val extraJson: String? = answer.optString("extraJson", null)
    /** Where the new version's package is downloaded from. */
    val downloadUrl: String? = answer.optString("downloadUrl", null)
}
