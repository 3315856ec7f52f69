/*
 * Mapping function that wraps each CardSourceTwo in a new CardModelTwo, typed as Lifecycle2.
 */
package app.search

import cardtwo.CardModelTwo
import card.Lifecycle2
import cardsource.CardSourceTwo

val CardMapperTwo: (CardSourceTwo) -> Lifecycle2 = {
    CardModelTwo(it)
}
