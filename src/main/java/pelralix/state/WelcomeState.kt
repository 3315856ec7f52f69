/*
 * Runs the resource-loading status entered from IDLE. It starts avatar loading and then either
 * sends WORK_FLOW_START_LISTEN at once (no resource check) or waits for loading, plays the welcome
 * and sends it afterwards. handleAction turns that action into LISTENING and
 * WORK_FLOW_PREPARE_DONE into ANSWERING.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import app.asr.ErrorData
import asr.AsrPlayer

class WelcomeState(
    override val stateMachine: PelraLixStateMachine,
) : PelraLixState(stateMachine) {

    // forceProceed+初始化配置是否需要资源预校验 共同决定跳转逻辑
    private var forceProceed = false

    override fun getDefaultStatus(): DigitalHumanStatus {
        return DigitalHumanStatus.RESOURCE_LOADING
    }

    private val resourceLoader = avatarController
    private val renderer = audioPlayer

    override fun handleAction(
        action: DigitalHumanAction,
        param: StateParam?,
        setState: (DigitalHumanStatus) -> Unit
    ) {
        when (action) {
            DigitalHumanAction.WORK_FLOW_PREPARE_DONE -> {
                setState.invoke(DigitalHumanStatus.ANSWERING)
            }
            DigitalHumanAction.WORK_FLOW_START_LISTEN -> {
                setState.invoke(DigitalHumanStatus.LISTENING)
            }
            else -> {
                // 其他action 直接忽略
            }
        }
    }

    override fun onStatusChanged(oldStatus: DigitalHumanStatus, param: StateParam?) {
        // Entry from any other status does nothing, so loading and the welcome start only after
        // IDLE.
        if (oldStatus == DigitalHumanStatus.IDLE) {
            log(
                "当前进入资源加载流程，是否需要等资源加载好进入下一状态" +
                        "isNeedResCheck：${config.isNeedResCheck}，"
            )
            if (!config.isNeedResCheck) {
                // 无论资源是否完备都直接进入后续状态，欢迎语资源加载操作仅触发资源加载
                startListening()
                // Loading still starts, but its completion only sets forceProceed, which isActive
                // reads.
                prepareResources {
                    forceProceed = true
                }
            } else {
                // isNeedResCheck = true
                prepareResources {
                    // 资源准备好，进入欢迎语渲染
                    renderWelcome()
                }
            }
        }
    }

    private fun startListening() {
        log(
            "进入下一状态，当前欢迎语为："
                    + "${config.welcomeTips}"
        )
        sendAction(DigitalHumanAction.WORK_FLOW_START_LISTEN)
    }

    private fun prepareResources(onReady: (() -> Unit)) {
        // The callback is registered before load is called, so it is in place when loading starts.
        resourceLoader.setOnLoaded {
            onReady()
        }
        resourceLoader.load(config.avatarConfig)
    }

    private fun renderWelcome() {
        initRender {
            // 欢迎语播报完成，允许用户说话
            log("欢迎语播报完成，允许用户说话，直接进入倾听状态（需校验）")
            startListening()
        }
    }

    private fun initRender(callback: () -> Unit) {
        // 欢迎语渲染
        // 如果是虚拟人渲染，需要上层完成资源初始化，即avatarController加载完成
        // 第一步 初始化render
        renderer.setCallback(object : AsrPlayer.CallBack {
            override fun onPlayFinish() {
                callback()
            }

            override fun onPlayStart() {
            }

            // A renderer that cannot start (its licence refused) is a fatal error of the session.
            override fun onError(errorData: ErrorData) {
                this@WelcomeState.onError(errorData)
            }

        })
        log("将要执行initRender")
        // container is asserted non-null, so a null container throws NullPointerException before
        // rendering starts.
        renderer.init(activity.application, container!!)
    }

    /**
     * With isNeedResCheck false this is true at once; with it true, forceProceed is never set, so
     * it stays false.
     */
    override fun isActive(): Boolean = forceProceed || !config.isNeedResCheck

}
