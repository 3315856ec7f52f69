/*
 * Declares a module-internal singleton object that has no members, state or behaviour.
 */
package app.discover

internal object ConstantsHolder
