/*
 * Brings up the account service, native SDKs, storage, browser kernel, player and speech
 * recognition in the order initBoxComponents calls them. Storage setup is posted to an elastic
 * executor so it runs off the calling thread, while the other steps run synchronously. The ASR
 * step casts the looked-up service to AsrRecognizer, so any other registered type fails with a
 * ClassCastException.
 */
package app.startup

import android.app.Application
import app.asr.AsrRecognizer
import app.asr.AsrServiceHolder
import app.duplex.log.LogFacade
import app.player2.PlayerInstaller
import appcontext.AppContextHolder
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.searchbox.ng.browser.init.BlinkInitHelper
import com.baidu.searchbox.ng.browser.init.b_2
import compat.CompatInit
import nativeconfig.NativeConfig
import storage.Storage

class PrivacyStartup(newApplication: Application) {

    private val application: Application = newApplication

    fun postPrivacyTask() {
        ExecutorUtilsExt.postOnElastic({
            Storage.StorageInit.from(application.applicationContext).build().start()
        }, "PrivacyAsyncTasks", 0)
    }

    fun initBoxComponents() {
        // The returned service is discarded, so only effects of the lookup itself matter here.
        ServiceManager.getService<BoxAccountManager>(BoxAccountManager.SERVICE_REFERENCE);
        initNativeSdks();
        postPrivacyTask()
        b_2().a(AppContextHolder.getApplication());
        CompatInit.init()
        BlinkInitHelper.getInstance(AppContextHolder.getAppContext()).initBWebkit();
        installPlayer();
        initAsrService();
    }

    fun initAsrService() {
        (ServiceManager.getService(AsrServiceHolder.asrService) as AsrRecognizer).init()
    }

    fun installPlayer() {
        // Passing UidSupplier lets the player read the current uid each time it needs one instead
        // of a fixed value.
        PlayerInstaller.install(AppContextHolder.getApplication(), UidSupplier)
    }

    fun initNativeSdks() {
        LogFacade.getLogger()
        NativeConfig.getInstance().init(AppContextHolder.getApplication())
        NativeConfig.getInstance().configure(true, true, true, "75369689")

        // A failure to load the shared C++ runtime is ignored.
        runCatching {
            System.loadLibrary("c++_shared")
        }
    }
}
