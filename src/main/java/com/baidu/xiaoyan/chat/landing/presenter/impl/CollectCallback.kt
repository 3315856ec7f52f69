/*
 * Passes a PelraLix as the callback for an openChat request.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import app.chat4.PelraLix
import app.overlay.OpenChatCallback

internal class CollectCallback(private val character: PelraLix) : OpenChatCallback
