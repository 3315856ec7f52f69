/*
 * Stand-in for the host's toast widget (com.baidu.android.ext.widget.toast): where a toast shows.
 */
package com.baidu.android.ext.widget.toast

enum class ToastLocation {
    TOP, MIDDLE, BOTTOM
}
