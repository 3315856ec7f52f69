/*
 * Card that adds an optional SearchRequest to the layout and model it passes to CardBase.
 */
package app.search

import card.CardBase
import card.Lifecycle2

class CardItem(layout: String, model: Lifecycle2, val params: SearchRequest? = null) : CardBase(layout, model)
