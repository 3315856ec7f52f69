/*
 * Declares a second payload-free singleton BaseIntent, distinct from EmptyIntent by identity.
 */
package app.intent

object NullIntent : BaseIntent()
