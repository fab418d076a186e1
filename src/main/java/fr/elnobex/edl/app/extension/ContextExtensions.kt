/*
 * Turns dimensions, theme attributes, fonts and drawable resources into values that views and map
 * markers can use. Each function is a Context extension that reads the receiver's resources,
 * display metrics or theme. getTypefaceSpan builds on getFont. The marker helpers decode drawables
 * into Maps BitmapDescriptors, and one of them draws its icon from two oval shapes instead of an
 * image.
 */
package fr.elnobex.edl.app.extension

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.text.TextPaint
import android.text.style.TypefaceSpan
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import fr.elnobex.edl.R

/**
 * Converts density-independent pixels to pixels and truncates toward zero; at density 1.5,
 * dp(10.5) gives 15.75 and so 15.
 */
fun Context.dp(dp: Number): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp.toFloat(),
    resources.displayMetrics,
).toInt()

/**
 * Scales by the user's font size as well as by density, and keeps the fraction, unlike dp.
 */
fun Context.spF(dp: Number): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    dp.toFloat(),
    resources.displayMetrics,
)

/**
 * Resolving references means an attribute that points to a color resource yields the color itself
 * in data.
 */
fun Context.getColorAttr(@AttrRes ref: Int): Int {
    val tv = TypedValue()
    theme.resolveAttribute(ref, tv, true)
    return tv.data
}

fun Context.getFont(@FontRes res: Int): Typeface {
    val font = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        resources.getFont(res)
    } else {
        ResourcesCompat.getFont(this, res)
    }
    // A null font from either path falls back to the default typeface instead of failing.
    return font ?: Typeface.DEFAULT
}

fun Context.getCompatDrawable(@DrawableRes drawable: Int): Drawable? = ContextCompat.getDrawable(
    this,
    drawable,
)

/**
 * Allows you to use the spans by setting your font file.
 */
fun Context.getTypefaceSpan(@FontRes res: Int): TypefaceSpan = object : TypefaceSpan(null as String?) {

    private val HORIZONTAL_TEXT_SKEW = -0.25f
    // Loaded once when the span is created, so every draw and measure pass reuses it; the null
    // family given to the base span leaves the typeface entirely to these overrides.
    private val customTypeface = getFont(res)

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, customTypeface)
    }

    override fun updateMeasureState(paint: TextPaint) = applyCustomTypeFace(paint, customTypeface)

    fun applyCustomTypeFace(paint: Paint, typeface: Typeface) {
        // Fake bold when the paint's current typeface is bold
        val oldStyle = paint.typeface?.style ?: 0
        // Needed because the next line replaces the old typeface and drops its bold style with it.
        if (oldStyle and Typeface.BOLD != 0) paint.isFakeBoldText = true
        paint.typeface = typeface
    }
}

fun Context.getUserMarkerIcon(): BitmapDescriptor {
    return BitmapDescriptorFactory.fromBitmap(
        BitmapFactory.decodeResource(
            this.resources,
            R.drawable.position,
        ),
    )
}

fun Context.getHomeAddressMarkerIcon(): BitmapDescriptor? =
    BitmapDescriptorFactory.fromBitmap(
        BitmapFactory.decodeResource(
            this.resources,
            R.drawable.pin_home,
        ),
    )

fun Context.getSmallMarkerIcon(): BitmapDescriptor? {
    var width = 40
    val whiteDrawable = ShapeDrawable(OvalShape())
    whiteDrawable.setTint(Color.WHITE)
    whiteDrawable.bounds = Rect(0, 0, width, width)

    width = 48
    val coloredDrawable = ShapeDrawable(OvalShape())
    coloredDrawable.setTint(getColor(R.color.color_primary))
    coloredDrawable.bounds = Rect(0, 0, width, width)
    whiteDrawable.setPadding(8, 8, 8, 8)

    // With LayerDrawable's default nested padding, the white oval's 8 px padding insets the
    // coloured oval, which draws as a primary-coloured dot inside a white ring. toBitmap sizes
    // both layers to the bitmap: 48 px at density 2, leaving a 32 px dot.
    val layerDrawable = LayerDrawable(arrayOf(whiteDrawable, coloredDrawable))
    val dp = 24
    return BitmapDescriptorFactory.fromBitmap(
        layerDrawable.toBitmap(dp(dp), dp(dp)),
    )
}

fun Context.getMapMarkerIcon(): BitmapDescriptor? =
    BitmapDescriptorFactory.fromBitmap(
        BitmapFactory.decodeResource(
            this.resources,
            R.drawable.pin_library,
        ),
    )

fun Context.getMapRedMarkerIcon(): BitmapDescriptor? =
    BitmapDescriptorFactory.fromBitmap(
        BitmapFactory.decodeResource(
            this.resources,
            R.drawable.pin_library_selected,
        ),
    )
