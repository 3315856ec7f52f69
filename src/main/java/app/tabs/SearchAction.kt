/*
 * Sealed root of search actions, so a when over its subclasses can be exhaustive.
 */
package app.tabs

sealed class SearchAction
