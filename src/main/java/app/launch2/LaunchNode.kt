/*
 * A single launch step: run records the given context in curContext, which AppLauncher reads back,
 * then calls launch.
 */
package app.launch2

import android.content.Context
import appcontext.AppContextHolder

abstract class LaunchNode {
    var curContext: Context = AppContextHolder.getAppContext()

    suspend fun run(context: Context, input: Any?) = launch(context.also { curContext = it }, input)

    abstract suspend fun launch(context: Context, input: Any?): Any?
}
