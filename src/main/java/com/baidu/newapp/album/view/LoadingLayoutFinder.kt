/*
 * Each invocation searches the owner AlbumFloatView for id ugc_loadding and returns it as a
 * nullable LoadingLayout.
 */
package com.baidu.newapp.album.view

import com.wantalk.xiaoyan.R

class LoadingLayoutFinder(private val owner: AlbumFloatView) : Function0<LoadingLayout?> {

    override fun invoke(): LoadingLayout? {
       return owner.findViewById<LoadingLayout>(R.id.ugc_loadding)
    }
}
