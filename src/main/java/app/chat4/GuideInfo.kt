package app.chat4

import java.io.Serializable

/**
 * The guide a character's page shows.
 */
class GuideInfo : Serializable
