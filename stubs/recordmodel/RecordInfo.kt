/*
 * Stand-in for the host voice-record SDK's record info (recordmodel): the label version and the
 * sentences the user reads aloud to record their voice.
 */
package recordmodel

import java.io.Serializable

data class RecordInfo(val labelVersion: String, val texts: List<String>) : Serializable
