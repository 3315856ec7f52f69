/*
 * Defines a field-free ListEvent case, matchable in exhaustive when branches.
 */
package app.ui.state

object ListEventLoadMore: ListEvent()
