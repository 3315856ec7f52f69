/*
 * Copies a builder's enabled flag and name into mutable fields once, at construction.
 */
package app.guide2

class GuideOptions(builder: FpsConfigBuilder) {
    var enabled: Boolean = false
    var title: String? = null

    init {
        this.enabled = builder.enabled
        this.title = builder.name
    }
}
