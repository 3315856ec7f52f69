/*
 * Key for ContextHolder elements; instances compare by identity, not value.
 */
package coroutine.context

class ElementKey : ContextKey<ContextHolder>
