/*
 * Two stage names that mark points in a clip's start trace.
 */
package com.baidu.newapp.video.core.ubc

/** The stages of a clip's start that its trace times: the player made, the first frame played. */
enum class VideoPlayTraceStage {
    CREATE_PLAYER,
    BEGIN_PLAYER,
}
