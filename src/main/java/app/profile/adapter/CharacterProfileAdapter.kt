/*
 * Shows a character profile as a list of rows. Position 0 is the brief area, position 1 is the
 * daily album, and each later position is one intimacy album taken from
 * profileData.intimacyPhotos. setProfile stores the data and refreshes every row; before it is
 * called, two rows are still counted but binding does nothing. View types come from the position
 * alone. Intimacy album views are linked to the RecyclerView this adapter is attached to.
 */
package app.profile.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.companion.profile.CompanionProfile
import com.baidu.xiaoyan.profile.chat.album.IntimacyAlbumLayout
import com.baidu.xiaoyan.profile.chat.album.daily.DailyAlbumLayout
import com.baidu.xiaoyan.profile.chat.view.CharacterProfileBriefArea

class CharacterProfileAdapter : RecyclerView.Adapter<ProfileViewHolder>() {

    // 角色id
    private var charaId: String? = null

    // 角色个人信息DATA
    private var profileData: CompanionProfile? = null

    private var pageSource: String? = null

    // 此adapter attach的recycleview
    private var recyclerView: RecyclerView? = null

    /**
     * All three fields are replaced together and every row is refreshed, because the item count
     * and each row's content both depend on profileData.
     */
    fun setProfile(charaId: String, profileData: CompanionProfile, pageSource: String?) {
        this.charaId = charaId
        this.profileData = profileData
        this.pageSource = pageSource
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // 角色基本信息 + 角色日常相册 + 第N个角色亲密相册
        return 2 + (profileData?.intimacyPhotos?.size ?: 0)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileViewHolder {
        val itemView = when (viewType) {
            VIEW_TYPE_BRIEF -> CharacterProfileBriefArea(parent.context)

            VIEW_TYPE_DAILY_ALBUM -> DailyAlbumLayout(parent.context)

            VIEW_TYPE_INTIMACY_ALBUM -> {
                IntimacyAlbumLayout(parent.context).also {
                    // recyclerView is set only in onAttachedToRecyclerView, so an intimacy album
                    // view created before attachment gets no parent link.
                    this@CharacterProfileAdapter.recyclerView?.let { recyclerView ->
                        it.attachParent(recyclerView)
                    }
                }
            }

            else -> View(parent.context)
        }
        return ProfileViewHolder(itemView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_BRIEF
            1 -> VIEW_TYPE_DAILY_ALBUM
            else -> VIEW_TYPE_INTIMACY_ALBUM
        }
    }

    private fun bindItem(holder: ProfileViewHolder, position: Int) {
        val characterId = charaId ?: return
        val profile = profileData ?: return
        when (getItemViewType(position)) {
            VIEW_TYPE_BRIEF -> {
                (holder.itemView as? CharacterProfileBriefArea)?.setData(characterId, profile, pageSource)
            }

            VIEW_TYPE_DAILY_ALBUM -> {
                (holder.itemView as? DailyAlbumLayout)?.setData(characterId, profile)
            }

            VIEW_TYPE_INTIMACY_ALBUM -> {
                // Intimacy rows start at position 2, so position 4 binds intimacyPhotos[2]. A
                // missing or null entry leaves the row unbound.
                val levelInfo = profile.intimacyPhotos?.getOrNull(position - 2) ?: return
                (holder.itemView as? IntimacyAlbumLayout)?.setData(characterId, levelInfo, profile.albumTag)
            }
        }
    }

    companion object {
        /**
         * These values are compared only inside this adapter; any other type makes
         * onCreateViewHolder return a plain empty View.
         */
        private const val VIEW_TYPE_BRIEF = 1

        private const val VIEW_TYPE_DAILY_ALBUM = 2

        // 亲密相册
        private const val VIEW_TYPE_INTIMACY_ALBUM = 1000
    }
}
