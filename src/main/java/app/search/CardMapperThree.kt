/*
 * Mapping function that wraps each ItemModel in a new ItemPresenter, typed as Lifecycle2.
 */
package app.search

import app.dispatch.ItemModel
import itempresenter.ItemPresenter
import card.Lifecycle2

val CardMapperThree: (ItemModel) -> Lifecycle2 =
    { ItemPresenter(it)  }
