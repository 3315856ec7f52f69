/*
 * Mutable holder filled by parseMessage; notifyId and tmplId default to 1, other numbers to 0.
 */
package app.notice

import org.json.JSONObject

data class WXMessageModel(var title:String="",var description:String="",var icon:String="",var schema:String="",var sourceId:Int=0,var notifyId:Int=1,var tmplId:Int=1,
                          var showDs:Long=0,var characterId:Int=0,var totalUnreadCount:Int=0,var text: JSONObject = JSONObject()){
}
