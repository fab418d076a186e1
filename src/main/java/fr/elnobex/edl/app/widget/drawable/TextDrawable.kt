/*
 * Draws a profile's initial centered on a filled circle, and offers helpers that turn it into a
 * bitmap, a toolbar icon, an image loaded into an ImageView, or a TextView start drawable. Each
 * helper takes the first character of the profile name and the theme's colorOnPrimary. It picks
 * one of four fixed background colors from profileID modulo 4, or a single fixed color in the grey
 * variant, and uses the Merriweather bold font. The drawable holds only its constructor values and
 * three paints built once. draw reads the current bounds on every call, so the circle and text
 * follow whatever bounds the host assigns.
 */
package fr.elnobex.edl.app.widget.drawable

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.getFont
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.data.model.image.ImageLocal
import fr.elnobex.edl.data.model.profile.ProfileSharedType.Companion.toProfile
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemoteAndCenterOfInterest

/**
 * Circle radius and text size are absolute pixel values and do not scale with the bounds. A radius
 * larger than half the bounds is clipped by the host.
 */
class TextDrawable(
    private val text: String,
    private val textColor: Int,
    private val backgroundColor: Int,
    private val radius: Float,
    private val typeface: Typeface,
    private val textSize: Float,
) : Drawable() {

    /**
     * Wraps a single character as a one-character string, which is how every builder below creates
     * the drawable.
     */
    constructor(
        char: Char,
        @ColorInt textColor: Int,
        @ColorInt backgroundColor: Int,
        radius: Float,
        typeface: Typeface,
        textSize: Float,
    ) : this(char.toString(), textColor, backgroundColor, radius, typeface, textSize)

    /**
     * Configured once, so later changes to the constructor values would not reach the paint. Only
     * alpha and color filter can change afterwards, through setAlpha and setColorFilter.
     */
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        typeface = this@TextDrawable.typeface
        // Centered alignment makes the x passed to drawText the horizontal middle of the text, so
        // draw can pass the bounds' center directly.
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
        color = textColor
        alpha = 255
        textSize = this@TextDrawable.textSize
    }
    /**
     * Solid background fill whose alpha and color filter setAlpha and setColorFilter keep in step
     * with textPaint.
     */
    private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        alpha = 255
        color = backgroundColor
    }
    /**
     * This is the paint draw fills the circle with. The SOLID blur keeps the inside opaque and
     * adds a 1px soft fringe outside the shape.
     */
    private val circleBlurPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = backgroundColor
        alpha = 255
        maskFilter = BlurMaskFilter(1f, BlurMaskFilter.Blur.SOLID)
    }

    /**
     * The baseline y is centerY minus half of (descent + ascent). With an ascent of -30 and a
     * descent of 8, the sum is -22, so the baseline sits 11px below the center and the glyph box
     * straddles it.
     */
    override fun draw(canvas: Canvas) {
        val area = bounds

        // Shrinking the radius by 1px lets the 1px blur fringe end near the requested radius
        // instead of beyond it.
        canvas.drawCircle(area.exactCenterX(), area.exactCenterY(), this@TextDrawable.radius - 1f, circleBlurPaint)
        // Text is vertically centered on the baseline offset between ascent and descent
        canvas.drawText(text, 0, text.length, area.exactCenterX(), area.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        circlePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        circlePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    companion object {
        /**
         * A 45dp radius in a 90dp by 90dp bitmap makes the circle touch all four edges. toBitmap
         * sets the bounds to that size before drawing.
         */
        fun createImageLocalFromProfile(context: Context, profile: ProfileRemote): ImageLocal {
            val initial = Character.toUpperCase(profile.name[0])
            val textColor = context.getColorAttr(R.attr.colorOnPrimary)
            // A negative profileID gives a negative remainder in Kotlin, for example -5 % 4 = -1,
            // which falls to the throwing branch. An empty name throws on name[0] before this
            // point.
            val backgroundColor = when (profile.profileID % 4) {
                0 -> -0x18D2B0
                1 -> -0xEF5F85
                2 -> -0x651E1
                3 -> -0xEC5935
                else -> throw IllegalStateException("What ?")
            }
            val radius = context.resources.dpF(45)
            val typeface = context.getFont(R.font.merriweather_bold)
            val textSize = context.spF(40)
            val drawable = TextDrawable(
                char = initial,
                textColor = textColor,
                backgroundColor = backgroundColor,
                radius = radius,
                textSize = textSize,
                typeface = typeface
            )
            val bitmap = drawable.toBitmap(context.dp(90), context.dp(90))
            return ImageLocal(bitmap)
        }

        /**
         * Returns the drawable without bounds. Its 12dp radius stays fixed, so its visible size
         * depends on the bounds the toolbar or caller sets.
         */
        fun Context.buildDrawableAsNavigationIcon(profile: ProfileRemote): TextDrawable {
            val initial = Character.toUpperCase(profile.name[0])
            val textColor = this.getColorAttr(R.attr.colorOnPrimary)
            val backgroundColor = when (profile.profileID % 4) {
                0 -> -0x18D2B0
                1 -> -0xEF5F85
                2 -> -0x651E1
                3 -> -0xEC5935
                else -> throw IllegalStateException("What ?")
            }
            val radius = this.resources.dpF(12)
            val typeface = this.getFont(R.font.merriweather_bold)
            val textSize = this.spF(14)
            return TextDrawable(
                char = initial,
                textColor = textColor,
                backgroundColor = backgroundColor,
                radius = radius,
                textSize = textSize,
                typeface = typeface
            )
        }


        /**
         * The drawable is handed to the image loader as request data. The view's current drawable
         * is used as the placeholder, so the old image stays visible until the 200ms crossfade to
         * the avatar.
         */
        fun ImageView.buildDefaultAvatar(imageLoader: ImageLoader, profile: ProfileRemote, radius: Float, textSize: Float) {
            val img = ImageRequest.Builder(this.context)
                .data(
                    TextDrawable(
                        char = Character.toUpperCase(profile.name[0]),
                        textColor = this.context.getColorAttr(R.attr.colorOnPrimary),
                        backgroundColor = when (profile.profileID % 4) {
                            0 -> -0x18D2B0
                            1 -> -0xEF5F85
                            2 -> -0x651E1
                            3 -> -0xEC5935
                            else -> throw IllegalStateException("What ?")
                        },
                        radius = radius,
                        textSize = textSize,
                        typeface = this.context.getFont(R.font.merriweather_bold)
                    )
                )
                .placeholder(this.drawable)
                .crossfade(200)
                .target(this)
                .build()

            // The request runs asynchronously, and the loader writes the result into this
            // ImageView when it completes.
            imageLoader.enqueue(img)
        }

        /**
         * Same flow as buildDefaultAvatar, but with one fixed background color, so the profileID
         * does not affect the color.
         */
        fun ImageView.buildDefaultAvatarGrey(imageLoader: ImageLoader, profile: ProfileRemote, radius: Float, textSize: Float) {
            val img = ImageRequest.Builder(this.context)
                .data(
                    TextDrawable(
                        char = Character.toUpperCase(profile.name[0]),
                        textColor = this.context.getColorAttr(R.attr.colorOnPrimary),
                        backgroundColor = -0x41413A,
                        radius = radius,
                        textSize = textSize,
                        typeface = this.context.getFont(R.font.merriweather_bold)
                    )
                )
                .placeholder(this.drawable)
                .crossfade(200)
                .target(this)
                .build()

            imageLoader.enqueue(img)
        }

        /**
         * Converts the combined profile to a ProfileRemote and delegates, so it gets the same
         * color choice and loading behavior.
         */
        fun ImageView.buildDefaultAvatar(imageLoader: ImageLoader, profile: ProfileRemoteAndCenterOfInterest, radius: Float, textSize: Float) {
            buildDefaultAvatar(imageLoader, profile.toProfile(), radius, textSize)
        }

        /**
         * The first character is used as is, without the upper-casing the other builders apply.
         * The drawable is placed in the start slot, which follows the layout direction, and the
         * other slots are cleared.
         */
        fun TextView.buildDefaultAvatarFromProfileAsStartCompoundDrawable(profile: ProfileRemote) {
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                TextDrawable(
                    char = profile.name[0],
                    textColor = this.getColorAttr(R.attr.colorOnPrimary),
                    backgroundColor = when (profile.profileID % 4) {
                        0 -> -0x18D2B0
                        1 -> -0xEF5F85
                        2 -> -0x651E1
                        3 -> -0xEC5935
                        else -> throw IllegalStateException("What ?")
                    },
                    radius = this.dpF(18),
                    textSize = this.context.spF(16),
                    typeface = this.context.getFont(R.font.merriweather_bold)
                ), null, null, null
            )
        }
    }
}
