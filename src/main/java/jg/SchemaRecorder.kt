/*
 * Each record call overwrites the single stored scheme, and null clears it; only record can set
 * it.
 */
package jg

/**
 * Remembers the scheme of the last push the user opened.
 */
object SchemaRecorder {

    /**
     * Volatile, so a write is seen at once by readers on other threads.
     */
    @Volatile
    var lastSchema: String? = null
        private set

    @JvmStatic
    fun record(schema: String?) {
        lastSchema = schema
    }
}
