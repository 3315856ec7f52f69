/*
 * Builds an intimacy album section: a title row with text and a level icon, above a horizontal
 * IntimacyAlbumRecyclerView of photo groups. setData fills the title and icon from a LevelInfo,
 * then hands the photos, unlock state and level to the list's adapter. The title views are found
 * by id inside setData, so the inflated title layout must contain both ids.
 */
package com.baidu.xiaoyan.profile.chat.album

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.companion.profile.LevelInfo
import app.companion.profile.ProfileIconMapper
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.xiaoyan.R
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.facebook.drawee.view.SimpleDraweeView
import textutils.StringUtils
import intimacy.IntimacyManagerRegistry

class IntimacyAlbumLayout(context: Context) : LinearLayout(context) {

    /**
     * Created in init after the title is added, so it sits below the title.
     */
    private val albumList: IntimacyAlbumRecyclerView
    private val titleView = LayoutInflater.from(context).inflate(R.layout.xiaoyan_profile_room_intimacy_album_title, null)
    private var albumData: LevelInfo? = null

    init {
        orientation = VERTICAL
        // These are RecyclerView.LayoutParams with full width and content height, the type a
        // RecyclerView expects of its item views.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //标题区域左边距
        lp.leftMargin = resources.getDimensionPixelOffset(R.dimen.dp_20)
        addView(titleView, lp)

        albumList = IntimacyAlbumRecyclerView(context)
        lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_14)
        //容器自身下留20的间距
        lp.bottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_20)
        addView(albumList, lp)
    }

    /**
     * This only forwards the outer list to the adapter's setListenTarget.
     */
    fun attachParent(parent: RecyclerView) {
        albumList.attachParent(parent)
    }

    private fun loadLandingIcon(sourceView: SimpleDraweeView, level: Int) {
        // The level is looked up by its string form, so level 3 is looked up as "3". A missing
        // entry leaves landingIcon null.
        val levelRes = IntimacyManagerRegistry.getIntimacyManager().getIntimacyLevel(level.toString())
        val landingIcon = levelRes?.landingIcon
        // A null or blank URL falls back to a bundled drawable chosen by level, so either branch
        // sets an image.
        if (landingIcon == null || StringUtils.isBlank(landingIcon)) {
            sourceView.setImageResource(ProfileIconMapper.getIconResId(level))
        } else {
            sourceView.setImageURI(landingIcon)

            Log.d(
                "IntimacyAlbumLayout",
                "fresco isUIThread: " + UiThreadUtils.isOnUiThread()
            )

        }
    }

    fun setData(characterId: String, data: LevelInfo, sourceTag: String?) {
        albumData = data
        // With null photos the method returns after storing data, so the title, icon and list keep
        // what the previous call set.
        val photos = data.photos ?: return

        val intimacyTitle = findViewById<StrokePaddingTextView>(R.id.tv_intimacy_album_title)
        // A non-blank lockDesc is used; a null or blank one falls back to the generic level-lock
        // string.
        val title: String = if (data.lockDesc != null && !StringUtils.isBlank(data.lockDesc)) {
            data.lockDesc!!
        } else {
            intimacyTitle.resources.getString(R.string.xiaoyan_LevelLock)
        }
        intimacyTitle.text = title

        val iconLevel = findViewById<SimpleDraweeView>(R.id.civ_intimacy_album_icon_level)
        loadLandingIcon(iconLevel, data.level)
        albumList.setAlbumList(
            characterId,
            photos,
            data.unlocked,
            data.level,
            sourceTag
        )
    }

}
