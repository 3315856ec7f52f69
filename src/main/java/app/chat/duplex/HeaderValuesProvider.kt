/*
 * Function object that builds a new HeaderValues on each call, exposed as one shared instance.
 */
package app.chat.duplex

import kotlin.jvm.internal.Lambda

class HeaderValuesProvider : Lambda<HeaderValues>(0), Function0<HeaderValues> {
    override fun invoke(): HeaderValues {
        return HeaderValues()
    }

    companion object {
        val instance = HeaderValuesProvider()
    }

}
