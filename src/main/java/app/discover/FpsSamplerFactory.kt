package app.discover

/**
 * Creates a new [FpsSampler].
 */
internal object FpsSamplerFactory : () -> FpsSampler {
    /**
     * Returns a new FpsSampler on every call; instances are never shared.
     */
    override fun invoke(): FpsSampler = FpsSampler()
}
