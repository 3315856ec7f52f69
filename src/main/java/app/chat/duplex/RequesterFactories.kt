/*
 * Stateless function objects, each callable with no arguments, that return a new instance on every
 * call instead of a shared one.
 */
package app.chat.duplex

/**
 * Builders of the lazily made parts of a JsonRequester (its request builder and its summary) and of
 * a summary's config.
 */
object ServiceFactory : () -> DuplexRequestBuilder {
    override fun invoke(): DuplexRequestBuilder = DuplexRequestBuilder()
}

object SummaryFactory : () -> ConfigHolder {
    override fun invoke(): ConfigHolder = ConfigHolder()
}

object ConfigFactory : () -> Config {
    override fun invoke(): Config = Config()
}
