/*
 * Groups a Context, Lifecycle, categories and Bundle; the last two default to empty.
 */
package app.category

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle

class CategoryPageArgs(
    val context: Context,
    val lifecycle: Lifecycle,
    val categories: List<Category> = ArrayList(),
    val bundle: Bundle = Bundle(),
)
