/*
 * Builds analytics payloads for page close, display and previous/next clicks and sends them
 * through sendUbcEvent. Each log function fills a detail object with the session id, and logEvent
 * wraps it with fixed "from" and "page" fields plus type and value. Every step runs inside
 * runCatching, so JSON or service errors never reach the caller.
 */
package velnedex

import common.SessionIdHolder
import org.json.JSONObject

/**
 * Mutates the caller's object in place; on failure the payload is sent without session_id.
 */
fun putSessionId(json: JSONObject) {
    runCatching {
        json.put("session_id", SessionIdHolder.getInstance().getSessionId())
    }
}

/**
 * A fresh outer object per call holds extra as a nested object.
 */
fun logEvent(type: String, value: String, extra: JSONObject) {
    runCatching {
        val json = JSONObject()
        json.put("from", "new_app")
        json.put("page", "light_frame")
        json.put("type", type)
        json.put("value", value)
        json.put("", extra)
        sendUbcEvent("", json)
    }
}

fun logCloseClick() {
    runCatching {
        val json = JSONObject()
        json.put("click_type", "one_click")
        putSessionId(json)
        logEvent("click", "light_frame_close", json)
    }
}

/**
 * With org.json, putting a null url removes that key, so it is then absent; isFail is sent as the
 * string "1" or "0".
 */
fun logDisplay(url: String?, isFail: Boolean) {
    runCatching {
        val json = JSONObject()
        json.put("url", url)
        json.put("is_fail", if (isFail) "1" else "0")
        putSessionId(json)
        logEvent("display", "", json)
    }
}


fun logLastClick() {
    runCatching {
        val json = JSONObject()
        json.put("click_type", "one_click")
        putSessionId(json)
        logEvent("click", "last", json)
    }
}

fun logNextClick() {
    runCatching {
        val json = JSONObject()
        json.put("click_type", "one_click")
        putSessionId(json)
        logEvent("click", "next", json)
    }
}
