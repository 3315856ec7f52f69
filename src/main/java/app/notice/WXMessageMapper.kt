/*
 * Unwraps a ChatMsg into a WXMessageModel or null. The content's "text" field is a JSON string
 * whose "msg" is another, holding display fields and an "ext" JSON string with ids and a "data"
 * object. runCatching swallows every parse exception, leaving null or the model built so far.
 */
@file:JvmName("WXMessageMapper")

package app.notice

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg
import org.json.JSONObject

fun parseMessage(chatMsg: ChatMsg): WXMessageModel? {
    val msgContent = chatMsg.msgContent ?: return null
    var result: WXMessageModel? = null
    kotlin.runCatching {
        val json = JSONObject(msgContent)
        //text 字段及其中的 msg 字段都是 JSON 字符串
        val parseJson = JSONObject(json.optString("text"))
        val msgString = parseJson.optString("msg")
        // A missing or empty msg leaves result null.
        msgString.takeIf { it.isNotEmpty() }?.run{
            val model = WXMessageModel()
            //解析中途出错时仍返回已创建的对象
            result = model
            val msgJson = JSONObject(msgString);
            val title = msgJson.optString("title")
            val description = msgJson.optString("description")
            val icon = msgJson.optString("icon")
            val schema = msgJson.optString("schema")
            val ext = msgJson.optString("ext")
            // Because ext is parsed before title and the others are assigned, a bad ext yields a
            // model with default display fields.
            ext.takeIf { it.isNotEmpty() }?.run{
                val extJsonObj = JSONObject(ext)
                model.sourceId =extJsonObj.optInt("sourceId")//通知消息内容来源id
                model.notifyId =extJsonObj.optInt("notifyId")
                model.tmplId =extJsonObj.optInt("tmplId")//消息模板id
                // Converting to Long before multiplying keeps large second counts from overflowing
                // Int.
                model.showDs =extJsonObj.optInt("showDs").toLong()*1000//转换为毫秒
                val extData = extJsonObj.optJSONObject("data")
                extData?.let {
                    model.characterId = it.optInt("characterId")//角色体 id
                    model.totalUnreadCount = it.optInt("totalUnreadCount")//总未读数
                }
            }
            model.title = title
            model.description = description
            model.icon = icon
            model.schema = schema
            model.text = parseJson
        }
    }
    return result
}
