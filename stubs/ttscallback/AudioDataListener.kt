/*
 * Stand-in for the TTS SDK's callback type AudioDataListener; the engine stand-in never calls it back.
 */
package ttscallback

interface AudioDataListener
