package ui.carousel

import androidx.recyclerview.widget.RecyclerView

internal class LoopingDataSource<T>(private val adapter: RecyclerView.Adapter<*>) {

  val items: MutableList<T> = mutableListOf()

  /**
   * False when empty. With a single item, every position counts as real.
   */
  fun isRealPosition(position: Int): Boolean =
    items.size >= 1 &&
      (items.size == 1 || position in adapter.getRealIndices())

  
  fun setModels(models: List<T>) {
    items.clear()

    // Pad with the last model in front and the first at the end so the pager can wrap around.
    if (models.size > 1) {
      items.add(models.last())
      items.addAll(models)
      items.add(models.first())
    } else {
      items.addAll(models)
    }

    adapter.notifyDataSetChanged()
  }
}
