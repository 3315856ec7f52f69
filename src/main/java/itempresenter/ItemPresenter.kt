/*
 * Holds an ItemModel and implements Lifecycle2 without adding any members.
 */
package itempresenter

import app.dispatch.ItemModel
import lifecycle.Lifecycle2

class ItemPresenter(var itemModel: ItemModel) : Lifecycle2 {

}
