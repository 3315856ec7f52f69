/*
 * Declares a payload-free singleton BaseIntent, so every reference shares one instance.
 */
package app.intent

object EmptyIntent : BaseIntent()
