/*
 * TabAction is the sealed root; TabIdAction adds an open tabId that its subclasses pass up.
 */
package app.tabs

import app.annotations.TypeAnnotation

sealed class TabAction

sealed class TabIdAction(@TypeAnnotation open val tabId: String) : TabAction()
