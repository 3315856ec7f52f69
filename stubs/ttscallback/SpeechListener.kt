/*
 * Stand-in for the TTS SDK's callback type SpeechListener; the engine stand-in never calls it back.
 */
package ttscallback

interface SpeechListener
