/*
 * A plain mutable holder; every field starts null or false.
 */
package bridge

/** What the publisher page collects for a publish. */
class InputModeBridge {
    var title: String? = null
    var coverUrl: String? = null
    var coverIsModel: Boolean = false
    var brief: String? = null
}
