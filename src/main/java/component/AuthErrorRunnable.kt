package component

/**
 * A component as a signal sees it: the key under which its subscription is kept.
 */
interface AuthErrorRunnable
