/*
 * One call builds the entire request JSON; the input may be null.
 */
package app.audio

import app.params.IntegerParamsHolder
import org.json.JSONObject

/**
 * What the voice session asks for each duplex chat request: the whole request JSON for a send type.
 */
interface AudioEngine {
    fun execute(input: IntegerParamsHolder?): JSONObject
}
