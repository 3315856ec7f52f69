package app.builder

/**
 * A stateless singleton that answers from the collection's current contents.
 */
public object IsEmptyFn : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(p1: MutableCollection<Any?>): Boolean = p1.isEmpty()
}
