package agentface

import com.baidu.newapp.agent.intf.AgentFaceParams

/**
 * A page's request to edit a face on a background picture: the background ([backgroundUrl], its id),
 * the face picture (base64), where the request comes from ([from]), the page's listener tag, the
 * avatar's size limit and the face's box on the background.
 */
data class FaceEditRequest(
    val backgroundUrl: String,
    val backgroundId: Int,
    val faceBase64: String,
    val from: String,
    val listenerTag: String,
    val avatarSizeLimit: Int,
    val faceParams: AgentFaceParams?,
)
