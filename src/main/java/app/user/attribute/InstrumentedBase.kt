/*
 * Serves as the abstract base type of the attribute that a dialog state carries; the dialog tests
 * that attribute against UserGender and UserGeneration. It holds only the static `$ic` hook and a
 * transient `$fh` holder. Its init block lets a non-null hook run its own init body on each new
 * instance, and the constructor taking a DefaultConstructorMarker delegates to the no-argument
 * one.
 */
package app.user.attribute

import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.InitContext
import com.baidu.titan.sdk.runtime.Interceptable
import com.baidu.titan.sdk.runtime.TitanRuntime
import kotlin.jvm.internal.DefaultConstructorMarker

public abstract class InstrumentedBase() {
    public companion object {

        @JvmField
        public var `$ic`: Interceptable? = null

    }

    @Transient
    @JvmField
    public var `$fh`: FieldHolder? = null

    // Titan hotfix interception hook
    init {
        var interceptable: Interceptable? = `$ic`
        if (interceptable != null) {
            var initContext: InitContext = TitanRuntime.newInitContext()
            interceptable.invokeUnInit(65536, initContext)
            var i: Int = initContext.flag
            if (i and 0x1 != 0) {
                var flag: Int = i and 0x2
                initContext.thisArg = this
                interceptable.invokeInitBody(65536, initContext)
            }
        }
    }

    public constructor(marker: DefaultConstructorMarker?) : this()
}
