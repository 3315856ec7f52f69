/*
 * Declares the log writer: one general call that takes a level and a log id, plus per-level
 * shortcuts without an id.
 */
package app.base

/** A log writer: lines by level, with or without a log id. */
interface ILog {
    fun log(level: String, logId: String, tag: String, message: String)

    fun d(tag: String, message: String)

    fun w(tag: String, message: String)

    fun e(tag: String, message: String)

    fun info(logId: String, tag: String, message: String)
}
