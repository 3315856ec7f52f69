package app.builder

/**
 * A stateless singleton, so one shared instance serves every caller.
 */
public object ClearFn : (MutableCollection<Any?>) -> Unit {
    public override fun invoke(p1: MutableCollection<Any?>): Unit = p1.clear()
}
