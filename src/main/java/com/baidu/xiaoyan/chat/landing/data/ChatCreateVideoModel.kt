/*
 * A plain mutable holder with no logic of its own. Most strings start null, while mid, md5,
 * voiceUrl, speakerId, audioCtrl and the three dynamic-video fields start empty, characterOfficial
 * starts false and modelStatusV2 starts at 0. So only the nullable fields can show that no value
 * was ever set.
 */
package com.baidu.xiaoyan.chat.landing.data

import com.baidu.searchbox.NoProGuard

/**
 * What the "create video" page is opened with (as JSON): the character, its figure and artwork, its
 * voice and its generated video package.
 */
class ChatCreateVideoModel : NoProGuard {
    var shareVideoUrl: String? = null
    var videoType: String? = null
    var characterId: String? = null
    var vishumanImageUrl: String? = null
    var ballImageUrl: String? = null
    var personalities: String? = null
    var characterName: String? = null
    var characterIntro: String? = null
    var characterPortrait: String? = null
    var characterOfficial: Boolean = false
    var backgroundUrl: String? = null
    var backgroundColor: String? = null
    var mid: String = ""
    var md5: String = ""
    var voiceUrl: String = ""
    var speakerId: String = ""
    var audioCtrl: String = ""
    var modelStatusV2: Int = 0
    var cmdType: String? = null
    var dynamicVideoPackageName: String = ""
    var dynamicVideoBosUrl: String = ""
    var dynamicVideoCalsaDexMd5: String = ""
}
