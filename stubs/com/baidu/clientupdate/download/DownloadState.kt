/*
 * Stand-in for the client-update SDK's download states (com.baidu.clientupdate, not served).
 */
package com.baidu.clientupdate.download

enum class DownloadState { DOWNLOADING, PAUSE, FINISH, FAILED, CANCEL }
