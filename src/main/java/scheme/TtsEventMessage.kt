package scheme

import org.json.JSONObject

/**
 * An event of a page's speech for the page: its [type] (1 progress, 2 complete, 3 pause), the
 * page's function to call ([callback]) and what it is told ([data]).
 */
class TtsEventMessage(val type: Int, val callback: String?, val data: JSONObject)
