/*
 * Tab action to switch to tabId, scrolling smoothly unless smoothScroll is false.
 */
package app.tabs

import app.annotations.TypeAnnotation

data class ChangeTab(@TypeAnnotation val tabId: String, val smoothScroll: Boolean = true) :
    TabAction()
