/*
 * Bare class with no members; it does not implement ContextKey.
 */
package coroutine.context

class OptionsKey
