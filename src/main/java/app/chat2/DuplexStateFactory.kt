/*
 * Builds a new ConfigHolder on every call and can be passed as a plain function.
 */
package app.chat2

internal object DuplexStateFactory : () -> ConfigHolder {
    override fun invoke(): ConfigHolder {
        return ConfigHolder()
    }

}
