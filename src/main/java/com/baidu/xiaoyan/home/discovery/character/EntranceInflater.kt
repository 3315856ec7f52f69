/*
 * Inflates a fixed layout resource into a new View on every invocation, using the held context.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.view.LayoutInflater
import android.view.View
import component.ComponentContext

class EntranceInflater(
    private val context: ComponentContext
) : () -> View {
    override fun invoke(): View {
        val ctx = context.context
        // The null root returns the inflated view without a parent.
        return LayoutInflater.from(ctx).inflate(2131886399, null)
    }
}
