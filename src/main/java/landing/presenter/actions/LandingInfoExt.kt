/*
 * Every accessor reads the ExtraConfig through config(). So each gives its fallback when the page
 * is not a PelraLix or has no extra config: false, input mode 0, or null.
 */
package landing.presenter.actions

import app.chat4.ExtraConfig
import app.chat4.PelraLix

/*
 * The chat settings of the character a chat page is opened for, read from its extra settings
 * (PelraLix.extraConfig); a page of another kind has none.
 */

/** The chat opens in voice mode. */
fun LandingInfo.isVoiceFirst(): Boolean = config()?.voiceFirst == true

/** The input the chat opens with: 2 is voice, anything else text. */
fun LandingInfo.inputMode(): Int = config()?.inputMode ?: 0

/** Whether the hosting (auto-continue) button is offered. */
fun LandingInfo.isHostingEnabled(): Boolean = config()?.hostingEnabled == true

/**
 * The safe cast gives null for any other LandingInfo, and the defaults above follow from that.
 */
fun LandingInfo.config(): ExtraConfig? = (this as? PelraLix)?.extraConfig

/** The page information passed to the chat SDK's statistics. */
val LandingInfo.pageInfo: String?
    get() = config()?.pageInfo

/** The value the chat page's stats carry: the character's link. */
fun LandingInfo.ubcValue(): String? = link
