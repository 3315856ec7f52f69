/*
 * A runnable that only calls initPush, plus two option classes without fields that stand for the
 * SDK's defaults.
 */
package app.push

/** Starts push off the main thread (PushStarter.startPushAsync). */
internal class AudioChunkTask : Runnable {
    override fun run() {
        PushStarter.initPush()
    }
}

/** Options of a session upload to the push SDK; the SDK's defaults. */
class ChatConfig

/** Parameters of an app-icon badge clear; the SDK's defaults. */
class BusinessParamsBuilder
