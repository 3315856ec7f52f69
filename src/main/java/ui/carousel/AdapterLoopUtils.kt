/*
 * Converts adapter positions of a list padded with one extra item at each end into real item
 * positions.
 */
package ui.carousel

import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.Adapter<*>.isLoopEnabled() = itemCount > 1

internal fun RecyclerView.Adapter<*>.getRealItemCount() =
  if (isLoopEnabled()) itemCount - 2 else 1

internal fun RecyclerView.Adapter<*>.getLeadingOffset() = if (isLoopEnabled()) 1 else 0

/**
 * With five items, position 1 maps to real index 0.
 */
internal fun RecyclerView.Adapter<*>.toRealPosition(position: Int) =
  if (isLoopEnabled()) position - 1 else 0

internal fun RecyclerView.Adapter<*>.getRealIndices(): IntRange =
  1 until itemCount - 1
