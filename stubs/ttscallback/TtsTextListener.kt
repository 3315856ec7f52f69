/*
 * Stand-in for the TTS SDK's callback type TtsTextListener; the engine stand-in never calls it back.
 */
package ttscallback

interface TtsTextListener
