/*
 * Opens a chat page for the current character from an entrance button. onViewCreated builds the
 * button sub-component. Its click adds characterInfo through component.add, posts a
 * CharacterSelectedEvent on success, and calls startPage. startPage takes the word scheme from
 * characterInfo, or else from chatModel, and passes it to ChatLauncher. Subclasses must fill the
 * protected chatModel and characterInfo fields, or clicks and startPage do nothing.
 */
package com.baidu.xiaoyan.home.discovery.character

import androidx.constraintlayout.widget.ConstraintLayout
import app.character.CharacterInfo
import chatmodel.ChatModel
import chatpage.ChatLauncher
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnView
import component.ComponentContext
import config.BootState
import discovery.CharacterSelectedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger3
import request.ChatConfig
import picker.state.RoleAlbumGuideUiState

open class BaseCharacterComponentGroup(
    private val componentContext: ComponentContext,
) : BaseCommonScopeComponentGroup() {

    val bgmComponent: BgmComponent by lazy { BgmComponent(componentContext) }

    private val bgmContainer: ConstraintLayout by lazy {
        // Resolved on first access, so the root view must already contain ll_bgm_info by then.
        getRootView().findViewById<ConstraintLayout>(R.id.ll_bgm_info)
    }

    private var entranceBtnView: EntranceBtnComponent? = null

    protected var chatModel: ChatModel? = null
    protected var characterInfo: CharacterInfo? = null

    protected var isChatOpening: Boolean = false

    override fun onViewCreated() {
        super<BaseCommonScopeComponentGroup>.onViewCreated()

        createEntranceBtnComponent("img_entrance_btn_common", onEntranceBtnClick = {
            Logger3.get().d(TAG, "entrance btn onEntranceBtnClick characterInfo = $characterInfo")
            val characterInfo = characterInfo
            if (characterInfo != null) {
                component.add(characterInfo).onSuccess({
                    BdEventBus.getDefault().post(CharacterSelectedEvent(characterInfo.characterId, true))
                    Logger3.get().d(TAG, "发现页跳转对话页，该角色加入常用成功")
                }, { error: ChatConfig ->
                    Logger3.get().d(TAG, "发现页跳转对话页，该角色加入常用失败 msg = " + error.msg)
                })
                // Runs at once rather than waiting for component.add's callbacks; passing true
                // lets characterInfo's wordScheme win when it is non-null.
                startPage(true, false)
            }
        })?.apply {
            entranceBtnView = this
        }

        // Assigned on EntranceBtnView itself, so it applies to every button; it reports idle only
        // once BootState says booting is over.
        EntranceBtnView.bootIdle = { !BootState.isBooting }
    }

    protected open fun startPage(useCharacterScheme: Boolean, common: Boolean) {
        // The flag is cleared as soon as safeRun returns, so it only stops calls made while that
        // run is in progress.
        if (isChatOpening) return
        isChatOpening = true
        safeRun {
            // With no chatModel nothing opens, but the flag below is still reset.
            val chatModel = chatModel ?: return@safeRun
            // Prefer the selected character's scheme, fall back to the chat model's one
            val wordScheme = (if (useCharacterScheme) characterInfo?.wordScheme else null)
                ?: chatModel.wordScheme
            ChatLauncher.Holder.get().openChat(wordScheme, componentContext.context, common, "discover_list", 2024)
            EntranceBtnView.onChatPageOpened()
        }
        isChatOpening = false
    }

    protected open fun createEntranceBtnComponent(
        entranceBtnTag: String,
        onEntranceBtnClick: (() -> Unit)?,
    ): EntranceBtnComponent? {
        createSubComponent<EntranceBtnComponent>("entrance_btn") {
            EntranceBtnComponent(context, entranceBtnTag).also {
                it.onEntranceBtnClick {
                    onEntranceBtnClick?.invoke()
                }
            }
        }?.also {
            // A non-null sub-component is returned here; null falls through to the final return.
            return it
        }
        return null
    }

    // Re-emits every value of the upstream flow
    protected fun <T> relayFlow(upstream: Flow<T>): Flow<T> = flow {
        upstream.collect { emit(it) }
    }

    override fun onStop() {
        super.onStop()
        entranceBtnView?.interruptAnimation()
        // Marks the album guide state as not visible whenever the group stops.
        flowES<RoleAlbumGuideUiState> { withVisible(false) }
    }

    companion object {
        private const val TAG = "CharacterComponentGroup"
    }
}
