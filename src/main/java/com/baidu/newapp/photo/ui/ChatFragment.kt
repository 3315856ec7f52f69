package com.baidu.newapp.photo.ui

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The photo editor's pages: the picture ([PhotoFragment], page 0) and its question boxes
 * ([QuestionFragment], page 1), both of the picture at [uri]; [mask] is how dark the photo page
 * shades the picture outside its crop frame.
 */
class ChatFragment(uri: Uri?, mask: Float, fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /** After a recreation these are the pages that [fragmentManager] restored (tags "f0", "f1"), which the pager shows. */
    val fragments: List<Fragment> = listOf(PhotoFragment.newInstance(uri, mask), QuestionFragment.newInstance(uri))
        .mapIndexed { position, fragment -> fragmentManager.findFragmentByTag("f$position") ?: fragment }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
