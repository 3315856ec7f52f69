/*
 * Holds the snapshot the gender and age dialog renders: a step number that picks the avatar image,
 * a main title, the attribute that decides which card is shown, and the confirm text shown as the
 * subtitle. As a data class, its equality compares all four fields, which is what lets applyState
 * skip a repeated state. UserAttributeDialogUiStateCompanion is a separate class with the same
 * static hook, field holder and init pattern as InstrumentedBase.
 */
package app.user.attribute

import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.InitContext
import com.baidu.titan.sdk.runtime.Interceptable
import com.baidu.titan.sdk.runtime.TitanRuntime
import kotlin.jvm.internal.DefaultConstructorMarker

data class UserAttributeDialogUiState(
    val step: Int,
    val mainTitle: String,
    val attribute: InstrumentedBase,
    val confirmText: String,
) {
    companion object
}

public class UserAttributeDialogUiStateCompanion() {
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
