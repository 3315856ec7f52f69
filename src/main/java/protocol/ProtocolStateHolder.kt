/*
 * A singleton holding one volatile flag, so a write on one thread is seen by reads on other
 * threads.
 */
package protocol

/**
 * Whether the privacy agreement dialog is on screen.
 */
class ProtocolStateHolder private constructor() {
    @Volatile
    private var dialogShow = false

    fun isDialogShow() = dialogShow

    fun setDialogShow(show: Boolean) {
        dialogShow = show
    }

    companion object {
        private val INSTANCE = ProtocolStateHolder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
