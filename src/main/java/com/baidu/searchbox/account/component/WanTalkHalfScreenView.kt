/*
 * Holds state for a half-screen login frame: private slots for icons, a separator and an agreement
 * checkbox, all starting null, plus a public config, a one-key login result and two integer type
 * and style settings that default to 0.
 */
package com.baidu.searchbox.account.component

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.login.history.BoxOneKeyLoginResult

class WanTalkHalfScreenView protected constructor(context: Context) : FrameLayout(context) {

    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var arrowIcon: ImageView? = null
    private var separatorView: View? = null
    private var agreementCheckBox: WanTalkAgreementCheckBox? = null

    var mConfig: ChatBridge? = null
    var boxOneKeyLoginResult: BoxOneKeyLoginResult? = null
    var mLoginViewType: Int = 0
    var loginStyle: Int = 0
}
