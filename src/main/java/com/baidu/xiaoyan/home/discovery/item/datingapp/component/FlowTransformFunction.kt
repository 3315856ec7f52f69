/*
 * Maps an audio chunk task to the result of withOption(false); one stateless instance serves every
 * caller.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import audio.AudioChunkTask

internal object FlowTransformFunction : Function1<AudioChunkTask, AudioChunkTask> {
    override fun invoke(task: AudioChunkTask): AudioChunkTask {
        return task.withOption(false)
    }
}
