/*
 * Keeps at most one open statistics flow for photo editing, begun by start and ended by the prompt
 * method.
 */
package editflow

import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager

/**
 * The timed statistics flow of one photo edit: started when the editor asks for the picture's
 * questions, ended when a question is found and editing starts.
 */
object PhotoEditFlow {
    private const val FLOW_ID = "7556"

    private var flow: Flow? = null

    @JvmStatic
    fun start() {
        flow = UBCManager.getInstance()?.beginFlow(FLOW_ID)
    }

    /** Editing starts from the question prompt: the flow ends with its duration. */
    @JvmStatic
    fun marsPhotoEditingStartFlowInPrompt() {
        // The flow is cleared before ending, so a repeat call finds nothing; a missing manager
        // skips the calls.
        val current = flow ?: return
        flow = null
        UBCManager.getInstance()?.flowSetValueWithDuration(current, "prompt")
        UBCManager.getInstance()?.flowEnd(current)
    }
}
