/*
 * Shows a list of profiles in a popup window. The popup opens at a fixed offset inside `root`, and
 * calling `show` again while it is open closes it. `ProfilesAdapter` holds three separately
 * updated pieces of state: the profiles, their avatars and a children count. Each setter replaces
 * its value and rebinds every row. When the count is below 4, an extra "add" row ends the list.
 * The window background is transparent, so `ProfileItemDecoration` draws the visible panel behind
 * the rows: a rounded card with a triangular tip at its top left and a faint blurred edge. Row
 * taps go to the `OnProfileItemClickListener` passed in.
 */
package fr.elnobex.edl.app.widget.window

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.transition.Fade
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.getFont
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.drawable.TextDrawable
import fr.elnobex.edl.data.model.avatar.Avatar.ProfileAvatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote
import fr.elnobex.edl.data.model.profile.type.ProfileType.Adult
import fr.elnobex.edl.data.model.profile.type.ProfileType.Kid

/**
 * `root` is both the parent `showAtLocation` anchors to and the source of the context used to
 * build the list.
 */
class ProfilePopupWindow(
    private val root: ViewGroup,
    onProfileItemClickListener: OnProfileItemClickListener,
) : PopupWindow(root.context) {

    /**
     * The same adapter instance is installed on the content view, so `submitProfiles`,
     * `updateAvatar` and `updateChildrenCount` reach the rows through this reference.
     */
    private val _adapter = ProfilesAdapter(onProfileItemClickListener)

    init {
        // Both directions fade over `TRANSITION_DURATION`, which is 150 ms.
        enterTransition = Fade(Fade.IN).apply { duration = TRANSITION_DURATION }
        exitTransition = Fade(Fade.OUT).apply { duration = TRANSITION_DURATION }

        isOutsideTouchable = true

        // The content view is a plain `RecyclerView` with wrap-content size, so the popup's size
        // follows its rows plus the decoration offsets.
        contentView = RecyclerView(root.context).apply {
            background = ColorDrawable(Color.TRANSPARENT)
            layoutParams = RecyclerView.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = _adapter

            // The `RecyclerView` was created just above, so this guard finds no decorations and
            // adds exactly one.
            if (itemDecorationCount == 0) {
                addItemDecoration(ProfileItemDecoration())
            }
        }

        // A transparent window background leaves only what `ProfileItemDecoration.onDraw` paints
        // visible behind the rows.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Acts as a toggle. When closed, it shows the popup with `NO_GRAVITY`, 8dp from the left and
     * 70dp from the top of `root`'s window. When open, it dismisses it.
     */
    fun show() {
        if (!isShowing) {
            val resources = contentView.resources
            showAtLocation(root, Gravity.NO_GRAVITY, resources.dp(8), resources.dp(70))
        } else {
            dismiss()
        }
    }

    /**
     * A null list becomes empty. The list then holds only the add row when the children count is
     * under 4, or nothing at all otherwise.
     */
    fun submitProfiles(profiles: List<ProfileRemote>?) {
        _adapter.submit(profiles.orEmpty())
    }

    fun updateAvatar(avatars: List<ProfileAvatar>?) {
        _adapter.updateAvatar(avatars.orEmpty())
    }

    fun updateChildrenCount(count: Int) {
        _adapter.updateChildrenCount(count)
    }

    private class ProfilesAdapter(
        private val onProfileItemClickListener: OnProfileItemClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaced as a whole by `submit` and read by position in `onBindViewHolder`. Positions
         * past its end are only valid for the add row.
         */
        private var _data: List<ProfileRemote> = emptyList()
        /**
         * Matched to profiles by `profileID` at bind time, so avatars can arrive before or after
         * the profiles.
         */
        private var _avatars: List<ProfileAvatar> = emptyList()
        /**
         * Controls only whether the add row exists. It is not compared with `_data.size`.
         */
        private var _childrenCount: Int = 0

        /**
         * Only the final position can be the add row, and only while the count is under 4. For
         * example, with 3 profiles and a count of 2, `itemCount` is 4 and position 3 is the add
         * row. With a count of 4, `itemCount` is 3 and every row is a profile.
         */
        override fun getItemViewType(position: Int): Int =
            if (position == itemCount - 1 && _childrenCount < 4) ITEM_TYPE_ADD else ITEM_TYPE_PROFILE

        /**
         * The view types are ids generated at runtime. Any other value is a programming error and
         * throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                ITEM_TYPE_PROFILE -> ProfileViewHolder.newInstance(parent)
                ITEM_TYPE_ADD -> AddProfileViewHolder.newInstance(parent)
                else -> throw IllegalStateException("Invalid ViewType")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType) {
                ITEM_TYPE_PROFILE -> {
                    val itemView = holder.itemView as AppCompatTextView

                    val profile = _data[position]
                    // Adult names are formatted with `Adult`'s template. Characters from index
                    // `profile.name.length` to the end are then coloured with `colorInactive`. Kid
                    // names get their template in the plain text colour.
                    itemView.text = if (profile.type == Adult) {
                        val displayName = itemView.context.getString(Adult.templateStringResource, profile.name)
                        SpannableString(displayName).apply {
                            val color = itemView.context.getColorAttr(R.attr.colorInactive)
                            setSpan(ForegroundColorSpan(color), profile.name.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    } else {
                        itemView.context.getString(Kid.templateStringResource, profile.name)
                    }

                    // The first avatar with the same `profileID` wins. A missing avatar, image or
                    // bitmap falls through to the default drawable below.
                    val avatar = _avatars.firstOrNull { avatar -> avatar.profileID == profile.profileID }?.image
                    val avatarBinary = avatar?.binaryData

                    // A recycled bitmap cannot be scaled, so it is treated as absent. Otherwise it
                    // is scaled to 36dp square without filtering.
                    val avatarDrawable = if (avatarBinary != null && !avatarBinary.isRecycled) {
                        BitmapDrawable(
                            holder.itemView.resources,
                            Bitmap.createScaledBitmap(
                                avatarBinary,
                                itemView.dp(36),
                                itemView.dp(36),
                                false
                            )
                        )
                    } else null

                    // Holders are reused across profiles, so both branches set padding and
                    // compound-drawable padding. A row that switches between a real avatar and the
                    // default keeps no stale spacing. The avatar branch changes only the left
                    // padding. Its other sides keep the 4/30/4dp values that every path sets.
                    if (avatarDrawable != null) {
                        avatarDrawable.setBounds(0, 0, itemView.dp(36), itemView.dp(36))
                        itemView.updatePadding(left = itemView.dp(20))
                        itemView.compoundDrawablePadding = itemView.dp(14)
                        itemView.setCompoundDrawablesRelative(avatarDrawable, null, null, null)
                    } else {
                        // `TextDrawable` builds a default start drawable from the profile when no
                        // usable bitmap exists.
                        with(TextDrawable) { itemView.buildDefaultAvatarFromProfileAsStartCompoundDrawable(profile) }
                        itemView.updatePadding(
                            left = itemView.dp(38),
                            top = itemView.dp(4),
                            right = itemView.dp(30),
                            bottom = itemView.dp(4)
                        )
                        itemView.compoundDrawablePadding = itemView.dp(32)
                    }


                    // The listener is rebound on every bind, so it captures the profile now at
                    // this position, not the one first bound to the holder.
                    itemView.setOnClickListener {
                        onProfileItemClickListener.onProfileClick(it, profile)
                    }
                }

                ITEM_TYPE_ADD -> {
                    // The add row's text and icon are fixed at creation. Only its click listener
                    // is set here.
                    holder.itemView.setOnClickListener {
                        onProfileItemClickListener.onAddClick(it)
                    }
                }
            }
        }

        /**
         * Mirrors `getItemViewType`: one extra slot for the add row unless the count has reached
         * 4.
         */
        override fun getItemCount(): Int = if (_childrenCount >= 4) _data.size else _data.size + 1

        /**
         * Each setter swaps its state and calls `notifyDataSetChanged`. There is no diffing, so
         * every visible row rebinds.
         */
        fun submit(data: List<ProfileRemote>) {
            _data = data
            notifyDataSetChanged()
        }

        fun updateAvatar(avatars: List<ProfileAvatar>) {
            _avatars = avatars
            notifyDataSetChanged()
        }

        fun updateChildrenCount(count: Int) {
            _childrenCount = count
            notifyDataSetChanged()
        }

        companion object {
            /**
             * The ids are generated once, when the companion is first used. They are distinct from
             * each other, which is all that the `when` branches need.
             */
            private val ITEM_TYPE_PROFILE: Int = View.generateViewId()
            private val ITEM_TYPE_ADD: Int = View.generateViewId()
        }
    }

    private class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object Factory {
            fun newInstance(parent: ViewGroup): ProfileViewHolder {
                // Each profile row is 44dp tall at full width. Its ripple is drawn as a foreground
                // over a rectangle, so it covers the compound drawable too.
                val itemView = AppCompatTextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(44)
                    )
                    updatePadding(left = dp(38), top = dp(4), right = dp(30), bottom = dp(4))
                    typeface = context.getFont(R.font.fira_regular)
                    setTextColor(context.getColorAttr(R.attr.colorOnSurface))
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    gravity = Gravity.CENTER_VERTICAL
                    includeFontPadding = false
                    compoundDrawablePadding = dp(32)
                    foreground = RippleDrawable(
                        ColorStateList.valueOf(getColorAttr(R.attr.colorControlHighlight)),
                        null,
                        ShapeDrawable(RectShape())
                    )
                }

                return ProfileViewHolder(itemView)
            }
        }
    }

    private class AddProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object Factory {
            fun newInstance(parent: ViewGroup): AddProfileViewHolder {
                val itemView = AppCompatTextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(44)
                    )
                    updatePadding(left = dp(20), top = dp(4), right = dp(30), bottom = dp(4))
                    typeface = context.getFont(R.font.fira_regular)
                    // A fixed colour literal is used here instead of a theme attribute, unlike the
                    // profile rows.
                    setTextColor(0xFFAAAAAA.toInt())
                    setText(R.string.add_child_item_button)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_add_circle, 0, 0, 0)
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    gravity = Gravity.CENTER_VERTICAL
                    includeFontPadding = false
                    compoundDrawablePadding = dp(14)
                    foreground = RippleDrawable(
                        ColorStateList.valueOf(getColorAttr(R.attr.colorControlHighlight)),
                        null,
                        ShapeDrawable(RectShape())
                    )
                }

                return AddProfileViewHolder(itemView)
            }
        }
    }

    private class ProfileItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Every row gets 2dp side insets. The first row is pushed down 23dp to clear the triangle
         * and the card's top edge. The last row gets 16dp below it.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.run {
                set(
                    parent.dp(2),
                    if (parent.isFirstItem(view)) parent.dp(23) else 0,
                    parent.dp(2),
                    if (parent.isLastItem(view)) parent.dp(16) else 0
                )
            }
        }

        /**
         * Runs before the rows are drawn, so everything here sits underneath them.
         */
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)

            val shadowRadius = parent.dpF(2)
            // The `SOLID` blur spreads the fill by `shadowRadius` (2dp) beyond each shape at alpha
            // 37 of 255. The opaque fill drawn afterwards covers the interior, leaving only that
            // outer halo as a thin edge.
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = parent.context.getColorAttr(R.attr.colorOnSurface)
                alpha = 37
                style = Paint.Style.FILL
                maskFilter = BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.SOLID)
            }

            val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = parent.context.getColorAttr(R.attr.colorSurface)
                alpha = 255
                style = Paint.Style.FILL
            }

            // The triangle's apex is at (20dp, 2dp) and its base runs from 8dp to 32dp at y =
            // 16dp. The base passes below the card's top edge at 10dp, so the two fills merge into
            // one shape.
            val bridgePath = Path().apply {
                moveTo(parent.dpF(20), shadowRadius)
                lineTo(parent.dpF(8), shadowRadius + parent.dpF(14))
                lineTo(parent.dpF(32), shadowRadius + parent.dpF(14))
                close()
            }

            // The card is inset by `shadowRadius` on every side so the blurred edge stays within
            // the view's bounds. Its top starts 8dp lower, leaving room for the triangle's tip.
            val roundedRect = RectF(
                parent.x + shadowRadius,
                parent.y + parent.dpF(8) + shadowRadius,
                parent.x + parent.width - shadowRadius,
                parent.y + parent.height - shadowRadius
            )


            // The order matters: both halo shapes first, then both fills. The fills then hide the
            // halo where the triangle overlaps the card, so no edge line shows across the joint.
            canvas.run {
                drawPath(bridgePath, borderPaint)
                drawRoundRect(roundedRect, parent.dpF(10), parent.dpF(10), borderPaint)
                drawPath(bridgePath, backgroundPaint)
                drawRoundRect(roundedRect, parent.dpF(10), parent.dpF(10), backgroundPaint)
            }
        }
    }

    /**
     * Implemented by the popup's owner. `onProfileClick` receives the tapped row and its profile,
     * and `onAddClick` receives the add row.
     */
    interface OnProfileItemClickListener {
        fun onProfileClick(view: View, profile: ProfileRemote)
        fun onAddClick(view: View)
    }

    companion object {
        private const val TRANSITION_DURATION = 150L
    }
}
