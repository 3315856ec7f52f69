/*
 * Payload-free singleton broadcast action, so each use shares one instance.
 */
package app.broadcast.welcome

object EndBroadcast : BroadcastAction()
