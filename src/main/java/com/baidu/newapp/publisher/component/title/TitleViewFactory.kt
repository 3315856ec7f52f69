/*
 * Creates the TitleView used by TitleComponent's lazy property.
 */
package com.baidu.newapp.publisher.component.title

class TitleViewFactory(private val component: TitleComponent) : () -> TitleView {

    override fun invoke(): TitleView {
        val titleView = TitleView(component.getContext())
        titleView.setOnTitleLengthListener(TitleLengthListener(component))
        return titleView
    }

    /**
     * Sends each title length to updateEmptyStatus, so typing or clearing the title updates the
     * component's empty state.
     */
    class TitleLengthListener(private val component: TitleComponent) : (Int) -> Unit {
        override fun invoke(len: Int) {
            component.updateEmptyStatus(len)
        }
    }
}
