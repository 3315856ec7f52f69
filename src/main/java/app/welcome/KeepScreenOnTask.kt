/*
 * Combines two things: lists of state objects and actions for the publisher page's store, and a
 * Runnable that sets FLAG_KEEP_SCREEN_ON on an activity's window. create takes the activity from
 * the top of the activity stack at call time, not from the store, so it must run while that page
 * is on top.
 */
package app.welcome

import ai.LiveDataHolder
import android.app.Activity
import android.view.WindowManager
import com.baidu.newapp.publisher.component.activityresult.ActivityResultRouterMiddleware
import com.baidu.newapp.publisher.component.bot.BotMiddleware
import com.baidu.newapp.publisher.component.bot.BotReducer
import com.baidu.newapp.publisher.component.bottom.BottomMiddleware
import com.baidu.newapp.publisher.component.bottom.BottomReducer
import com.baidu.newapp.publisher.component.cover.CoverReducer
import com.baidu.newapp.publisher.component.cover.CoverState
import com.baidu.newapp.publisher.component.datacollection.DataCollectionMiddleware
import com.baidu.newapp.publisher.component.imagebrowser.ImageBrowserMiddleware
import com.baidu.newapp.publisher.component.imagebrowser.ImageBrowserReducer
import com.baidu.newapp.publisher.component.publish.PublishReducer
import com.baidu.newapp.publisher.component.selectimg.SelectImgMiddleware
import com.baidu.newapp.publisher.component.selectimg.SelectImgReducer
import com.baidu.newapp.publisher.component.title.TitleMiddleware
import com.baidu.newapp.publisher.component.title.TitleReducer
import com.baidu.newapp.publisher.component.topbar.TopbarMiddleware
import com.baidu.newapp.publisher.component.topbar.TopbarReducer
import com.baidu.newapp.publisher.component.topbar.TopbarState
import com.baidu.searchbox.appframework.BdBoxActivityManager
import lx.ArchStore
import state.PublishState

/**
 * The publisher page's parts for its store ([items]: its state objects, [actions]: its
 * middlewares and reducers), and the task that keeps the page's screen on.
 */
class KeepScreenOnTask private constructor(private val activity: Activity?) : Runnable {

    /**
     * The activity may be null, or have no window; either way run changes nothing.
     */
    override fun run() {
        // The flag keeps the screen on only while this window is shown.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    companion object {
        /**
         * Every call constructs new instances, so two stores never share these state objects.
         */
        fun items(): List<Any> = listOf(
            LiveDataHolder(), hi.ChunkCache(), ii.ChunkCache(), cache.ModelCacheManager(),
            bottomstate.ModelCacheManager(), TopbarState(), CoverState(), PublishState(),
        )

        /**
         * Middlewares come before reducers, each in the order written.
         */
        fun actions(): List<Any> = listOf(
            ActivityResultRouterMiddleware(), BotMiddleware(), DataCollectionMiddleware(),
            TitleMiddleware(), BottomMiddleware(), SelectImgMiddleware(), ImageBrowserMiddleware(),
            TopbarMiddleware(),
            BotReducer(), TitleReducer(), BottomReducer(), SelectImgReducer(), ImageBrowserReducer(),
            TopbarReducer(), CoverReducer(), PublishReducer(),
        )

        /** For the page of [store], the page on top (the page creates its task in its onCreate). */
        fun create(store: ArchStore): KeepScreenOnTask = KeepScreenOnTask(BdBoxActivityManager.getTopActivity())
    }
}
