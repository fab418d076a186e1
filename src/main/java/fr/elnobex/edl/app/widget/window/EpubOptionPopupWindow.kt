/*
 * Builds a popup of reader options as a RecyclerView holding a single row, whose controls are
 * wired to caller-supplied listeners and seeded from SharedPreferences. The popup builds its
 * adapter once. The adapter always creates one ProfileViewHolder, and its factory inflates the
 * layout, reads the saved scroll, appearance and speed values, and attaches the listeners.
 * ProfileItemDecoration paints a rounded card with a pointer triangle behind that row. Calling
 * show() repeatedly toggles the popup open and closed.
 */
package fr.elnobex.edl.app.widget.window

import android.content.SharedPreferences
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.databinding.ViewHolderItemPopupEpubOptionBinding

/**
 * The root view passed in serves both as the popup's constructor view and as the anchor for
 * showAtLocation.
 */
class EpubOptionPopupWindow(
    private val root: ViewGroup,
    onClickListener: OnOptionItemClickListener,
    onSeekBar: SeekBar.OnSeekBarChangeListener,
    onSpeedBarChange: SeekBar.OnSeekBarChangeListener,
    preferences: SharedPreferences
) : PopupWindow(root) {

    /**
     * Created once per popup, so every listener and the preferences are bound for the popup's
     * lifetime.
     */
    private val _adapter = ProfilesAdapter(onClickListener, onSeekBar, onSpeedBarChange, preferences)

    init {
        // Both the enter and exit fades use the same short duration.
        enterTransition = Fade(Fade.IN).apply {
            duration = TRANSITION_DURATION
        }
        exitTransition = Fade(Fade.OUT).apply {
            duration = TRANSITION_DURATION
        }

        // Lets a touch outside the content dismiss the popup.
        isOutsideTouchable = true

        contentView = RecyclerView(root.context).apply {
            background = ColorDrawable(Color.TRANSPARENT)
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = _adapter
            // A new RecyclerView has no decorations, so exactly one card decoration is added here.
            if (itemDecorationCount == 0) addItemDecoration(ProfileItemDecoration())
        }

        // A fixed 262dp by 180dp size; the triangle drawn at 146dp to 170dp assumes this 180dp
        // width.
        height = contentView.dp(262)
        width = contentView.dp(180)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Acts as a toggle: a second call while visible dismisses rather than reopening.
     */
    fun show() {
        // Places the popup 8dp from the right edge and 90dp from the top of the root's window.
        if (!isShowing) showAtLocation(root, Gravity.END or Gravity.TOP, contentView.resources.dp(8), contentView.resources.dp(90))
        else dismiss()
    }

    private class ProfilesAdapter(
        private val onClickListener: OnOptionItemClickListener,
        private val onSeekBarChange: SeekBar.OnSeekBarChangeListener,
        private val onSpeedBarChange: SeekBar.OnSeekBarChangeListener,
        private val preferences: SharedPreferences
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Every position reports the same type, so only one kind of holder is ever created.
         */
        override fun getItemViewType(position: Int): Int {
            return ITEM_TYPE_PROFILE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                // Any other type can't occur, since getItemViewType returns only
                // ITEM_TYPE_PROFILE.
                ITEM_TYPE_PROFILE -> ProfileViewHolder.newInstance(parent, onClickListener, onSeekBarChange, onSpeedBarChange, preferences)
                else              -> throw IllegalStateException("Invalid ViewType")
            }

        /**
         * A single row holds every option control.
         */
        override fun getItemCount(): Int = 1

        /**
         * Nothing is rebound; the holder's text, progress and listeners are all set once in
         * newInstance.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        }

        companion object {
            /**
             * The id is generated at runtime and serves only as a view type key inside this
             * adapter.
             */
            private val ITEM_TYPE_PROFILE = View.generateViewId()
        }

    }

    class ProfileViewHolder(val binding: ViewHolderItemPopupEpubOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun newInstance(parent: ViewGroup,
                            onClickListener: OnOptionItemClickListener,
                            onSeekBar: SeekBar.OnSeekBarChangeListener,
                            onSpeedListener: SeekBar.OnSeekBarChangeListener,
                            preferences: SharedPreferences
            ): ProfileViewHolder {
                val binding = ViewHolderItemPopupEpubOptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // A missing "scroll" key counts as false, so the horizontal label is shown.
                val isEpubScrollEnabled = preferences.getBoolean("scroll", false)

                binding.epubOptionScrollButton.text = when {
                    isEpubScrollEnabled -> binding.root.context.getString(R.string.epub_scroll_vertical)
                    !isEpubScrollEnabled   -> binding.root.context.getString(R.string.epub_scroll_horizontal)
                    else           -> throw NoWhenBranchMatchedException()
                }

                // A missing "appearance" key counts as true, which selects the default background
                // label.
                val isLightThemeActive = preferences.getBoolean("appearance", true)

                binding.epubOptionBackgroundColorButton.text = when {
                    isLightThemeActive -> binding.root.context.getString(R.string.epub_background_color_default)
                    !isLightThemeActive   -> binding.root.context.getString(R.string.epub_background_color_dark)
                    else           -> throw NoWhenBranchMatchedException()
                }

                // Audio Speed
                val audioSpeed = preferences.getInt("reader_TTS_speed", 1)
                // The stored int goes onto the bar unchanged, so a fresh install starts at
                // progress 1.
                binding.epubOptionAudioSpeedSeekBar.progress = audioSpeed

                binding.epubOptionFontDecrease.setOnClickListener(onClickListener::onFontDownClick)
                binding.epubOptionFontIncrease.setOnClickListener(onClickListener::onFontUpClick)
                // The luminosity bar is passed along so the callback can change its progress
                // directly.
                binding.epubOptionLuminosityIncrease.setOnClickListener {
                    onClickListener.onLightUpClick(it, binding.epubOptionLuminosity)
                }
                binding.epubOptionLuminosityDecrease.setOnClickListener {
                    onClickListener.onLightDownClick(it, binding.epubOptionLuminosity)
                }
                binding.epubOptionScrollButton.setOnClickListener(onClickListener::onScrollClick)
                // Manual drags of the luminosity bar go to the separate onSeekBar listener, not
                // the click interface.
                binding.epubOptionLuminosity.setOnSeekBarChangeListener(onSeekBar)
                binding.epubOptionAudioSpeedSeekBar.setOnSeekBarChangeListener(onSpeedListener)
                binding.epubOptionBackgroundColorButton.setOnClickListener(onClickListener::onAppearanceClick)

                return ProfileViewHolder(binding)
            }
        }
    }

    /**
     * Supplies both the padding around the row and the card background drawn beneath it.
     */
    private class ProfileItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // The 10dp top inset leaves room above the row for the 14dp pointer triangle, which
            // starts 2dp down.
            outRect.set(
                parent.dp(2),
                parent.dp(10),
                parent.dp(2),
                parent.dp(2)
            )
        }

        /**
         * onDraw runs before the children are drawn, so the card appears behind the option
         * controls.
         */
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)

            // Draw shadow
            val horizontalOffset = parent.dpF(2)
            val verticalOffset = parent.dpF(2)
            // An alpha of 37 out of 255 gives about 15% opacity, and the 2dp offset doubles as a
            // solid blur radius.
            val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = parent.context.getColorAttr(R.attr.colorOnSurface)
                alpha = 37
                style = Paint.Style.FILL
                maskFilter = BlurMaskFilter(horizontalOffset, BlurMaskFilter.Blur.SOLID)
            }
            val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = parent.context.getColorAttr(R.attr.colorSurface)
                alpha = 255
                style = Paint.Style.FILL
            }

            // The card uses the RecyclerView's own position, and its top is pushed 8dp down so the
            // triangle tip sits above it.
            val left = parent.x
            val top = parent.y + parent.dpF(8)
            val right = left + parent.width
            val bottom = parent.y + parent.height
            val triangleTop = 0

            // Pointer with its apex at x=158dp and y=2dp and a base from 146dp to 170dp at y=16dp,
            // so it points up near the right end of the 180dp popup.
            val path = Path().apply {
                moveTo(parent.dpF(158), triangleTop + verticalOffset)
                lineTo(parent.dpF(146), triangleTop + verticalOffset + parent.dpF(14))
                lineTo(parent.dpF(170), triangleTop + verticalOffset + parent.dpF(14))
                close()
            }

            val rect = RectF(
                left + horizontalOffset,
                top + verticalOffset,
                right - horizontalOffset,
                bottom - verticalOffset
            )
            // Each shape is drawn twice: first with the faint blurred paint, then in the opaque
            // surface color on top.
            canvas.drawPath(path, shadowPaint)
            canvas.drawRoundRect(rect, parent.dpF(10), parent.dpF(10), shadowPaint)
            canvas.drawPath(path, rectPaint)
            canvas.drawRoundRect(rect, parent.dpF(10), parent.dpF(10), rectPaint)
        }
    }

    companion object {
        /**
         * Milliseconds for both fades.
         */
        private const val TRANSITION_DURATION = 150L
    }

    /**
     * Holds the click callbacks the row forwards; the two luminosity callbacks also receive the
     * luminosity SeekBar.
     */
    interface OnOptionItemClickListener {
        fun onFontUpClick(view: View)
        fun onFontDownClick(view: View)
        fun onLightUpClick(view: View, seekBar: SeekBar)
        fun onLightDownClick(view: View, seekBar: SeekBar)
        fun onAppearanceClick(view: View)
        fun onScrollClick(view: View)
    }
}
