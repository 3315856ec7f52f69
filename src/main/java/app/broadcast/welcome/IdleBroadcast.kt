/*
 * Payload-free singleton broadcast action; compared by identity, since it is an object.
 */
package app.broadcast.welcome

object IdleBroadcast : BroadcastAction()
