/*
 * Dismisses the adored-character menu, passes the selected id with the adoreState given at
 * construction to updateAdoreState, and reports the cancel.
 */
package chat.actions

import app.chat.character.AdoreCharacter

class MenuSelectHandler(
    private val menu: ChatMenuController,
    private val adoreState: Int,
) : (Int, AdoreCharacter, Int) -> Unit {
    override fun invoke(
        action: Int,
        selected: AdoreCharacter,
        index: Int,
    ) {
        menu.menuView?.animateDismiss()
        menu.updateAdoreState(selected.id, adoreState)
        ChatToolReporter.reportCancelAdore(selected)
    }
}
