/*
 * Immutable holder for optional title, brief and url text plus a model flag.
 */
package app.collection

data class DataCollectionModel(
    val title: String? = null,
    val brief: String? = null,
    val url: String? = null,
    val isModel: Boolean = false
)
