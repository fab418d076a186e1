/*
 * Turns a light author into a display name: first name, one space, then last name.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.model.author.AuthorSharedType

object AuthorNameFormatter : (AuthorSharedType.LightAuthor) -> CharSequence {

    override fun invoke(it: AuthorSharedType.LightAuthor): CharSequence {
        return it.firstName + " " + it.lastName
    }
}
