/*
 * Transform that copies a role brief stream, putting the captured request in its first constructor
 * field and 1 in its second.
 */
package app.groupchat.flow

import rolebrief.RoleBriefRequest
import rolebrief.RoleBriefStream

internal class RoleInfoRequestLambda(
    private val request: RoleBriefRequest
) : (RoleBriefStream) -> RoleBriefStream {

    override fun invoke(state: RoleBriefStream): RoleBriefStream = state.copy(request, 1)
}
