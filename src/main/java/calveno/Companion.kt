/*
 * Declares an empty class with no members, state or behaviour.
 */
package calveno

class Companion {
}
