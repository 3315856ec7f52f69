/*
 * Holds a display name with server and front-end host strings.
 */
package app.debug

data class HostData(
    val name: String,
    val serverHost: String,
    val feHost: String,
    val pelraLixFeHost: String
)
