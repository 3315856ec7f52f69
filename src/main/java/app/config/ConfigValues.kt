/*
 * Exposes the TabConstants values MODE_ONE and MODE_TWO as read-only properties.
 */
package app.config

class ConfigValues {

    val primaryValue: Int
        get() = TabConstants.MODE_ONE

    val secondaryValue: Int
        get() = TabConstants.MODE_TWO
}
