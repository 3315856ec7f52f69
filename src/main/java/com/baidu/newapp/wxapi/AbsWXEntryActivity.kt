/*
 * Receives callbacks from the WeChat SDK. Each incoming intent goes to api.handleIntent, which
 * calls back onReq or onResp, and every path through those handlers ends with finish(). A message
 * shown from WeChat is forwarded as a URI to the activity named by the subclass's
 * getTargetActivityName. A send-message response reports its success flag to ResultNotifier.
 */
package com.baidu.newapp.wxapi

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.baidu.android.util.android.ActivityUtils
import com.baidu.searchbox.common.security.SecurityChecker
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import share.coin.ResultNotifier
import appcontext.AppContextHolder
import app.auth.AppIdHolder
import app.duplex.log.LogFacade

abstract class AbsWXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created when the instance is constructed, from the shared app context and app id, so it is
     * ready before onCreate uses it.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), AppIdHolder.instance.appId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the check returns true, the intent is not handled and the activity is not finished
        // here.
        if (SecurityChecker.check(this)) {
            return
        }
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent() in step with the intent just handled.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
        LogFacade.getLogger().d("WXEntryActivity", "onRep: req=${Bundle().also { baseReq?.toBundle(it) }}, appId=${AppIdHolder.instance.appId}")
        when (baseReq) {
            null -> finish()
            else -> when {
                baseReq.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq is ShowMessageFromWX.Req -> {
                    val extMessage = baseReq.message?.messageExt
                    // Only a non-blank ext string is parsed and set as the data of an explicit
                    // intent to a component in this package.
                    if (extMessage != null && extMessage.isNotBlank()) {
                        val intent = Intent()
                        intent.data = Uri.parse(extMessage)
                        intent.component = ComponentName(packageName, getTargetActivityName())
                        ActivityUtils.startActivitySafely(this, intent)
                    }
                    finish()
                }

                else -> finish()
            }
        }
    }

    override fun onResp(baseResp: BaseResp?) {
        LogFacade.getLogger().d("WXEntryActivity", "onResp: resp=${Bundle().also { baseResp?.toBundle(it) }}")
        if (baseResp == null) {
            finish()
            return
        }
        if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // The flag is true only when errCode is ERR_OK; other codes add nothing but still
            // finish below.
            ResultNotifier.toaster.addCoinIfTrue(baseResp.errCode == BaseResp.ErrCode.ERR_OK)
        }
        finish()
    }

    abstract fun getTargetActivityName(): String
}
