/*
 * Shows a horizontal, reverse-ordered row of overlapping avatar images loaded from URL strings.
 * showAvatars builds the adapter lazily on the first call, because item size depends on the
 * parent's measured width, and then hands the users to bindData. bindData rebuilds the shown list
 * from scratch each time, dropping null entries and capping the row at showSize items, with a
 * sentinel entry standing in for the overflow. Each view holder sizes its avatar from the adapter
 * and draws either the loaded image or a "more" icon for the sentinel.
 */
package com.zendenor.activity.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zendenor.activity.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.load

class ParticipantsUsersView constructor(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {

    private val views: MutableMap<Int, View> = mutableMapOf()

    private val allUsers = mutableListOf<String>()
    private val likeUsers = mutableListOf<String>()
    private var avatarAdapter: MyBaseAdapter<String>? = null
    /**
     * Maximum number of items shown in the row, the "more" entry included.
     */
    private val showSize = 13

    init {
        overScrollMode = View.OVER_SCROLL_NEVER
        setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true))
    }

    /**
     * Returns true when there is nothing to show, that is a null list or one with only nulls,
     * after clearing the adapter's data.
     */
    private fun bindData(users: List<String?>?): Boolean {
        allUsers.clear()
        likeUsers.clear()
        if (users == null) {
            avatarAdapter?.refreshData(allUsers)
            return true
        }

        val list = users.filterNotNull()
        if (list.isEmpty()) {
            avatarAdapter?.refreshData(allUsers)
            return true
        }
        likeUsers.addAll(list)
        allUsers.addAll(
            run {
                // For 20 users this keeps the first 12 and appends KEY_LAST, giving 13 items;
                // exactly 13 users also become 12 plus KEY_LAST, while 12 users are all shown.
                if (likeUsers.size < showSize) return@run likeUsers.toList()
                likeUsers.subList(0, showSize - 1).toMutableList().apply {
                    add(KEY_LAST)
                }.toList()
            }
        )
        avatarAdapter?.refreshData(allUsers)
        return false
    }

    private fun initAdapter() {
        // Splits the parent's width into showSize squares plus 2dp to cover the overlap; a 1080px
        // parent at density 3 gives 1080 / 13 + 6 = 89px. It relies on the parent having been laid
        // out, since a width of 0 leaves items only 2dp wide.
        val itemSize = (parent as View).width / showSize + dp2px(2)
        val itemMarginStart = dp2px(2)
        AvatarAdapter(context, itemSize, itemMarginStart)
            .apply {
                avatarAdapter = this
                adapter = this
            }

        // Change animations are turned off so that refreshing the data does not make the avatars
        // flash.
        val animator = getItemAnimator() as SimpleItemAnimator
        animator.setSupportsChangeAnimations(false)
        getItemAnimator()?.changeDuration = 0L
    }

    fun showAvatars(users: List<String?>?) {
        if (getAdapter() != null) {
            bindData(users)
        } else {
            initAdapter()
            bindData(users)
        }
    }

    fun clearViews() {
        views.clear()
    }

    private class AvatarAdapter(
        context: Context,
        val width: Int,
        val marginStart: Int
    ) :
        MyBaseAdapter<String>(context) {

        private val initHolder: MyBaseViewHolder<String>.() -> Unit = {
        }

        override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<String> {
            val view = inflater.inflate(R.layout.item_user_avatar, parent, false)
            return AvatarViewHolder(initHolder, view, this)
        }
    }

    private class AvatarViewHolder(
        initHolder: MyBaseViewHolder<String>.() -> Unit,
        itemView: View,
        private val adapter: AvatarAdapter
    ) :
        MyBaseViewHolder<String>(itemView) {

        init {
            initHolder(this)
        }

        override fun bind(t: String, position: Int, payload: String?) {
            bean = t
            pos = position
            val ivAvatarId = R.id.ivAvatar
            // Look up the cached view first, otherwise find it and cache it
            val cached = viewCache[ivAvatarId] as? ImageView
            // The first bind of a holder finds the ImageView and stores it in viewCache, and later
            // binds reuse it.
            val avatar = (cached ?: synchronized(itemView) {
                itemView.findViewById<View>(ivAvatarId)?.also { viewCache[ivAvatarId] = it }
            })!! as ImageView
            val layoutParams = RecyclerView.LayoutParams(adapter.width, adapter.width)
            // Every item except the one at the last position is pulled 2dp toward its start so the
            // avatars overlap. In this reversed layout the last position sits at the far start, so
            // it gets no offset.
            layoutParams.marginStart =
                if (pos == adapter.dataList.size - 1) 0 else -adapter.marginStart
            avatar.layoutParams = layoutParams
            // The sentinel added by bindData is drawn as the "more" icon instead of being loaded
            // as a URL.
            if (t == KEY_LAST) avatar.setImageResource(R.mipmap.ic_more)
            else avatar.load(t) {
                placeholder(R.mipmap.ic_common_head_defalut)
                error(R.mipmap.ic_common_head_defalut)
            }
        }
    }

    companion object Companion {
        private const val KEY_LAST = "LAST"
    }

}
