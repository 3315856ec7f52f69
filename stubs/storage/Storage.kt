/*
 * Stand-in for the host's storage SDK start: the app's stores (KvStore, preferences) need no setup;
 * start() records the context it was built with.
 */
package storage

import android.content.Context

class Storage {
    class StorageInit private constructor(private val context: Context) {
        fun start() {
            startedWith = context
        }

        class Builder(private val context: Context) {
            fun build() = StorageInit(context)
        }

        companion object {
            @JvmStatic
            @Volatile
            var startedWith: Context? = null
                private set

            @JvmStatic
            fun from(context: Context) = Builder(context)
        }
    }
}
