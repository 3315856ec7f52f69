/*
 * Registers select branches: a clause with its handler block, or a timeout in milliseconds with
 * its block.
 */
package select;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract interface SelectBuilder {
    public abstract void invoke(SelectClause onClause, Function2 block);

    public abstract void onTimeout(long timeoutMillis, Function1 block);
}
