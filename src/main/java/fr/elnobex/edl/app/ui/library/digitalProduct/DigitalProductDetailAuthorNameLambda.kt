/*
 * Builds an author's display name from the first name and last name, joined by a single space.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import fr.elnobex.edl.data.model.author.AuthorSharedType

private object DigitalProductDetailAuthorNameLambda : (AuthorSharedType.LightAuthor) -> CharSequence {
    override fun invoke(author: AuthorSharedType.LightAuthor): CharSequence {
        return "${author.firstName} ${author.lastName}"
    }
}
