/*
 * Appends the metadata title followed by ", " so that a following title reads as a list. The
 * separator stays even if nothing follows.
 */
package fr.elnobex.edl.app.ui.details.product

import android.text.SpannableStringBuilder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

class TitleWithSeparatorAppender(
    private val meta: ProductMetadataSharedType.LighyThemeProductMetaData
) : (SpannableStringBuilder) -> Unit {

    override fun invoke(builder: SpannableStringBuilder) {
        builder.append(meta.title).append(", ")
    }
}
