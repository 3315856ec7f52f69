/*
 * Function object that builds a RefreshView by delegating to component.createRefreshView() on
 * every invocation.
 */
package com.baidu.newapp.list.container.flow.content

import com.baidu.newapp.list.ui.RefreshView

class RefreshViewProvider(
    private val component: ContentComponent
) : () -> RefreshView {
    override fun invoke(): RefreshView = component.createRefreshView()
}
