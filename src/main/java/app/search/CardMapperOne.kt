/*
 * Mapping function that wraps each CardSourceOne in a new CardModelOne, typed as Lifecycle2.
 */
package app.search

import cardone.CardModelOne
import card.Lifecycle2
import cardsource.CardSourceOne

val CardMapperOne: (CardSourceOne) -> Lifecycle2 = {
    CardModelOne(it)
}
