package bridge

/** The picker's name for a web page's callback (jsbridge.JsCallback): it gets each answer as JSON text. */
typealias JsCallback = jsbridge.JsCallback
