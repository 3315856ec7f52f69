/*
 * Resolves strings and creates Loader instances from a Function0 argument.
 */
package app.net.api;

import kotlin.jvm.functions.Function0;

public interface Provider {

    String resolve(String string);

    Loader create(Function0 function0);
}
