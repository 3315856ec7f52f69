/*
 * Empty holder with a bare companion object that declares no constants.
 */
package app.tts

class TtsConstants {
    companion object
}
