/*
 * Creates a new AgentResult each time it is invoked.
 */
package app.chat.home

internal object PagingStateFactory : () -> AgentResult {
    override fun invoke(): AgentResult = AgentResult()
}
