package fr.elnobex.edl.data.model.theme.type

import fr.elnobex.edl.data.model.shared.SerializedEnumTypes

/**
 * Adding a ThemeType object also means adding it to the array returned by all in the companion
 * below.
 */
sealed class ThemeType : SerializedEnumTypes.SerializedType {

    object Theme : ThemeType() {
        override fun getSerializedName(): String {
            return "theme"
        }
    }

    object SubTheme : ThemeType() {
        override fun getSerializedName(): String {
            return "sub_theme"
        }
    }

    companion object : SerializedEnumTypes<ThemeType> {
        override val all: Array<ThemeType>
            get() = arrayOf(
                Theme,
                SubTheme
            )
    }

}
