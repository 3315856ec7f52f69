/*
 * Adapts a no-argument callback to ActionListener: confirming runs the callback, while cancelling
 * does nothing.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import dialog.ActionListener

class CallbackAdapter : ActionListener {
    private var callback: Function0<Unit>

    override fun onConfirm() {
        callback.invoke()
    }

    override fun onCancel(){
    }

    constructor(callback: Function0<Unit>) {
        this.callback = callback
    }
}
