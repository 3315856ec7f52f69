package app.chat2

import android.os.Handler
import android.os.Looper

/** Creates a new Handler bound to the main looper on each call. */
val mainHandlerProvider: () -> Handler = { Handler(Looper.getMainLooper()) }
