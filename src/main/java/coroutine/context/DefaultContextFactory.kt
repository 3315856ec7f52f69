/*
 * Builds a new ContextHolder on the default scheduler per call.
 */
package coroutine.context

import elrilio.ElrilioManager

object DefaultContextFactory : () -> ContextHolder {
    override fun invoke(): ContextHolder = ContextHolder(ElrilioManager.getDefaultScheduler())
}
