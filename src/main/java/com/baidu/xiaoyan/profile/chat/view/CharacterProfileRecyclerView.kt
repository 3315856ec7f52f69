/*
 * A vertical RecyclerView that creates and owns one CharacterProfileAdapter and lets children draw
 * past its bounds. Callers pass profile data through bindProfile, which forwards it to that
 * adapter.
 */
package com.baidu.xiaoyan.profile.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.adapter.CharacterProfileAdapter
import app.companion.profile.CompanionProfile

class CharacterProfileRecyclerView : RecyclerView {

    private val adapter: CharacterProfileAdapter

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * This runs after whichever super constructor was chosen, so all three constructors end with
     * the same layout manager and adapter.
     */
    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        // With both clipping flags off, item content can draw into the padding and outside each
        // child's bounds.
        clipChildren = false
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_NEVER
        adapter = CharacterProfileAdapter()
        setAdapter(adapter)
    }

    /**
     * The arguments go straight to the adapter with no checks. A null root is passed on as null.
     */
    fun bindProfile(characterId: String, profileData: CompanionProfile, root: String?) {
        adapter.setProfile(characterId, profileData, root)
    }
}
