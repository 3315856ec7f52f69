/*
 * The Unit LiveData carries no value: observers learn only that it fired.
 */
package ai

import androidx.lifecycle.MutableLiveData

/** The publisher page's bot state: emits once the page's bot part is set up. */
class LiveDataHolder {
    val liveData = MutableLiveData<Unit>()
}
