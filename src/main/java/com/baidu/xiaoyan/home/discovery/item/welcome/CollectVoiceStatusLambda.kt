/*
 * A suspend function object that collects the upstream state flow through VoiceStatusCollector, so
 * each state can update the component's voice status before reaching the given downstream
 * collector.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.welcome.state.WelcomeMessageState

internal class CollectVoiceStatusLambda(
    private val upstream: Flow<WelcomeMessageState>,
    private val component: WelcomeMessageComponent
) : suspend (FlowCollector<WelcomeMessageState>) -> Unit {
    public override suspend fun invoke(downstream: FlowCollector<WelcomeMessageState>) {
        val collector = VoiceStatusCollector(downstream, component)
        upstream.collect(collector)
    }
}
