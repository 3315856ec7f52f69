/*
 * Search action holding a tab id, query text and an offset that defaults to zero.
 */
package app.tabs

import app.annotations.TypeAnnotation

data class Search(@TypeAnnotation val tabId: String, val query: String, val offset: Int = 0) :
    SearchAction()
