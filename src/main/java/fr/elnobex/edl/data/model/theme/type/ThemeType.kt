package fr.elnobex.edl.data.model.theme.type

import fr.elnobex.edl.data.model.shared.SerializedEnumTypes

/**
 * Adding a ThemeType object also means adding it to the array returned by getAll in the companion
 * below.
 */
sealed class ThemeType : SerializedEnumTypes.SerializedType {

    object Theme : ThemeType() {
        override val serializedName: String get() {
            return "theme"
        }
    }

    object SubTheme : ThemeType() {
        override val serializedName: String get() {
            return "sub_theme"
        }
    }

    companion object : SerializedEnumTypes<ThemeType> {
        override fun getAll(): Array<ThemeType> =
            arrayOf(
                Theme,
                SubTheme
            )
    }

}
