/*
 * Holds a category's id and name, plus an isAll flag that defaults to false.
 */
package app.category

data class Category(
    val id: String,
    val name: String,
    val isAll: Boolean = false,
)
