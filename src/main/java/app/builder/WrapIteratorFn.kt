/*
 * Passes the given collection's iterator through the held bridge's wrapIterator and wraps the
 * result in a ChatConfig.
 */
package app.builder

public class WrapIteratorFn(public val source: ChatBridge) : (MutableCollection<Any?>) ->
        ChatConfig {
    public override fun invoke(collection: MutableCollection<Any?>): ChatConfig =
        ChatConfig(source.wrapIterator(collection.iterator()))
}
