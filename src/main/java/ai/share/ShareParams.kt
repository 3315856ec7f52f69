/*
 * Parses a JSON string of share options into mutable fields. aiName and aiAvatar are read only
 * from a nested aiInfo object.
 */
package ai.share

import org.json.JSONException
import org.json.JSONObject

class ShareParams(params:String){
    var aiId:String=""
    var idList:String=""
    var aiName:String?=null
    var aiAvatar:String?=null
    var hideShareCommunity:Boolean?=null
    var hasVideo:Boolean?=null

    /**
     * optString gives "" and optBoolean gives false for absent keys, so after a successful parse
     * both booleans are non-null. If JSONObject(params) throws, every field keeps its default, and
     * aiName and aiAvatar stay null.
     */
    init {
        try {
            val obj= JSONObject(params)
            idList=obj.optString("idList")
            aiId=obj.optString("aiId")
            obj.optJSONObject("aiInfo")?.let {
                aiName=it.optString("name")
                aiAvatar=it.optString("avatar")
            }
            hideShareCommunity=obj.optBoolean("isHideShareCommunity")
            hasVideo=obj.optBoolean("isHasVideo")
        }catch (e:JSONException){
            // malformed params keep the defaults
        }

    }
}
