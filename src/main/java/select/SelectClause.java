/*
 * A select clause registers itself with a select instance and passes along a handler function.
 */
package select;

import kotlin.jvm.functions.Function2;

public abstract interface SelectClause {
    public abstract void registerClause(SelectInstance instance, Function2 param);
}
