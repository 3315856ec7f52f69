package coroutine.context

/**
 * Key of [ParticleHandler] elements.
 */
class NoOpKey : ContextKey<ParticleHandler>
