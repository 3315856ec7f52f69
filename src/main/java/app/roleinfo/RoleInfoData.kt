/*
 * Immutable record of a role's name, icon, text score, character id and collection flag.
 */
package app.roleinfo

data class RoleInfoData(
    val name: String,
    val icon: String,
    val score: String,
    val characterId: String,
    val isCollection: Boolean
)
