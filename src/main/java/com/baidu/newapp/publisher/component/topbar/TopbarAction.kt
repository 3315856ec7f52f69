/*
 * Defines the closed set of top bar actions passed through the `Action` interface, so code that
 * handles a `TopbarAction` can match every case exhaustively. Variants that carry a value compare
 * by that value, while the ones without data are singletons.
 */
package com.baidu.newapp.publisher.component.topbar

import com.baidu.searchbox.feed.detail.frame.Action

sealed class TopbarAction : Action {

    class TriggerToast(val toast: String) : TopbarAction() {

        /**
         * Equality depends only on the toast text, so two separate instances holding the same
         * string count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TriggerToast) return false

            if (toast != other.toast) return false

            return true
        }

        override fun hashCode(): Int {
            return toast.hashCode()
        }

        override fun toString(): String {
            return "TriggerToast(toast=$toast)"
        }

    }

    class ChangeStyle(val isBrowser: Boolean) : TopbarAction() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChangeStyle) return false

            if (isBrowser != other.isBrowser) return false

            return true
        }

        override fun hashCode(): Int {
            // Booleans hash as 1 or 0, matching equals.
            return if (isBrowser) 1 else 0
        }

        override fun toString(): String {
            return "ChangeStyle(isBrowser=$isBrowser)"
        }

    }

    /**
     * Each of these is a single shared instance and compares by identity.
     */
    object ClickBack : TopbarAction()

    object TriggerFinish : TopbarAction()

    object TriggerRetain : TopbarAction()

    class TriggerChangeCoverBtnVisible protected constructor() : TopbarAction() {

        /**
         * Because this var feeds equals and hashCode, an instance's equality and hash follow its
         * current value.
         */
        var visible: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TriggerChangeCoverBtnVisible) return false

            if (visible != other.visible) return false
            return true
        }

        override fun hashCode(): Int {
            return if (visible) 1 else 0
        }

        override fun toString(): String {
            return "TriggerChangeCoverBtnVisible(visible=$visible)"
        }
    }
}
