/*
 * Maps each AudioChunkTask it receives to that task's withFlag(false) result.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import audio.AudioChunkTask

internal object FlowSelector : (AudioChunkTask) -> AudioChunkTask {
    override fun invoke(task: AudioChunkTask): AudioChunkTask {
        return task.withFlag(false)
    }
}
