/*
 * Declares an empty sealed root, so `when` over its subtypes can be exhaustive.
 */
package app.content

sealed class BaseHolder
