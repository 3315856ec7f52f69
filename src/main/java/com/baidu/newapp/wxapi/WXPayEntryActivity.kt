/*
 * Receives WeChat pay callbacks. onCreate and onNewIntent hand the intent to api, which calls
 * onResp. A pay-type response goes to WXPayResultHandler, and every response finishes the
 * activity.
 */
package com.baidu.newapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.unionpay.WXPayResultHandler

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, null)
        // onNewIntent reuses this instance through a safe call.
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    /**
     * Requests are ignored and, unlike responses, do not finish the activity.
     */
    override fun onReq(req: BaseReq) {

    }

    override fun onResp(baseResp: BaseResp) {
        // Other response types are not forwarded but still finish.
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPayResultHandler.handleResult(this, baseResp)
        }
        finish()
    }

    companion object
}
