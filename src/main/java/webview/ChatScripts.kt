/*
 * Builds JavaScript text to inject into the chat web views.
 */
package webview

import com.baidu.searchbox.unitedscheme.SchemeConfig

/** Scripts the chat pages get from the app. */
object ChatScripts {
    /**
     * The group chat page's native bridge: `chatBridge.send(action, params)` opens the "chat"
     * dispatcher's link ("<head>://chat/?params={action, params}") through the host's UnitedScheme object.
     */
    fun defaultScript(): String {
        // The scheme head is read on each call, not cached.
        val head = SchemeConfig.getSchemeHead()
        // The || keeps a bridge the page already has, so injecting twice does not replace it.
        // send("like", {id: 1}) dispatches "<head>://chat/?params=" followed by the URI-encoded
        // {"action":"like","params":{"id":1}}.
        return "window.chatBridge = window.chatBridge || { send: function(action, params) {" +
            " UnitedScheme.dispatch('$head://chat/?params=' + encodeURIComponent(JSON.stringify({action: action, params: params})));" +
            " } };"
    }
}
