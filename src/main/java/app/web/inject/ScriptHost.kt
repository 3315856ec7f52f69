/*
 * Declares an empty class whose only member is an unnamed companion object.
 */
package app.web.inject

class ScriptHost {

    companion object
}
