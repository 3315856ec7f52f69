package com.baidu.xiaoyan.teenage.core.base

/**
 * Handed to a teen-mode page's presenter so that it can reach the page that hosts it.
 */
class ChatConfigListener(val activity: TeenageBaseActivity)
