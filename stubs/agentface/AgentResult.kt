/*
 * Stand-in for the host's agent face editor (agentface): the face-edit page that the detail page's
 * H5 page opens ("newbrowse/openAgentFace") is the host's and not here; the stand-in keeps the
 * requests it was given, newest last.
 */
package agentface

class AgentResult private constructor() {

    private val requests = ArrayList<FaceEditRequest>()

    fun openFaceEdit(request: FaceEditRequest) {
        requests.add(request)
    }

    /** The face edits asked for, oldest first. */
    fun requests(): List<FaceEditRequest> = requests.toList()

    object Instance {
        private val result = AgentResult()

        @JvmStatic
        fun get(): AgentResult = result
    }
}
