package app.chat.history

import app.chat.model.BotMessage
import kotlinx.coroutines.CoroutineScope

private class LoadPresetLambda(private val owner: BubbleDataSource) : suspend CoroutineScope.() -> BotMessage? {

    override suspend fun invoke(scope: CoroutineScope): BotMessage? {
        // Reads defaultJson at call time, so it sees the latest resolvePreset result.
        return owner.parseBubble(BubbleDataSource.defaultJson)
    }
}
