/*
 * Reports a "discover_list" exposure through the chat router for the owner's current scene, then
 * clears the owner's voice-input flag. With no scene model it returns before doing either.
 */
package com.baidu.xiaoyan.home.discovery.character

import chatrouter.ChatRouter

class DiscoverListExposureTask(
    private val owner: CharacterComponentGroup,
    private val forceRefresh: Boolean,
) : () -> Unit {
    override fun invoke() = trackExposure()

    fun trackExposure() {
        val model = owner.sceneModel ?: return
        val router = ChatRouter.ChatRouterProvider.instance.router()
        val sid = model.id
        val ctx = owner.componentContext.context
        val tempModel = owner.characterModel
        // With no character model or message, the bot id is empty; the scheme flag likewise
        // defaults to false.
        val botId = tempModel?.lastMessage ?: ""
        router.reportExposure(
            sid,
            ctx,
            forceRefresh,
            "discover_list",
            botId,
            2024,
            tempModel?.invalidScheme ?: false,
        )
        owner.voiceInputActive = false
    }
}
