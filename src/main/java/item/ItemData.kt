/*
 * Implementers return the content as Any?, which may be null, and the components as a non-null,
 * untyped list.
 */
package item

/**
 * A page built from components: its content part and its components and plugins.
 */
interface ItemData {
    fun content(): Any?

    fun components(): List<Any>
}
