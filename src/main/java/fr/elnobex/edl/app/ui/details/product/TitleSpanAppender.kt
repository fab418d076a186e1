/*
 * Appends only the metadata title, with no separator, unlike the variant that adds a comma and a
 * space.
 */
package fr.elnobex.edl.app.ui.details.product

import android.text.SpannableStringBuilder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

class TitleSpanAppender(
    private val meta: ProductMetadataSharedType.LighyThemeProductMetaData
) : (SpannableStringBuilder) -> Unit {

    override fun invoke(builder: SpannableStringBuilder) {
        builder.append(meta.title)
    }
}
