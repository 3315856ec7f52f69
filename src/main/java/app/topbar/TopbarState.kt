/*
 * This sealed base for the top bar view states keeps its subclasses in one closed set.
 */
package app.topbar

import app.category.ViewState

sealed class TopbarState : ViewState
