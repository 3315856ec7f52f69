package rolebrief

/**
 * What the group card's role info shows: the group's name.
 */
data class RoleBriefRequest(val name: String = "")
