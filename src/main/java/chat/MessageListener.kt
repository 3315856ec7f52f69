/*
 * Because it is a fun interface, it can be given as a Kotlin lambda.
 */
package chat

/**
 * Handles one message a web page sends to the app under an action name: [id] is the action, [input]
 * its parameters (a JSON string, or null).
 */
fun interface MessageListener {
    fun handleMessage(id: String?, input: String?)
}
