/*
 * Models profile kinds as singleton subtypes that each give a serialized name and a string
 * template resource, and exposes them through a SerializedEnumTypes companion. Kid nests an
 * age-range enum that classifies an age, writes a range as a two-number JSON array and finds a
 * range by its label resource.
 */
package fr.elnobex.edl.data.model.profile.type

import androidx.annotation.StringRes
import com.google.gson.JsonArray

import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.shared.SerializedEnumTypes

sealed class ProfileType : SerializedEnumTypes.SerializedType {

    @get:StringRes
    abstract val templateStringResource: Int

    object Adult : ProfileType() {

        override val serializedName = "adult"

        override val templateStringResource = R.string.profile_type_template_adult
    }

    object Kid : ProfileType() {

        override val serializedName = "kid"

        override val templateStringResource = R.string.profile_type_template_kid

        enum class AgeRange(val range: IntRange) {
            /**
             * Starting at Int.MIN_VALUE puts every age below 3, negatives included, in Baby; its
             * JSON override writes 0 instead of that lower bound, giving [0, 2].
             */
            Baby(Int.MIN_VALUE until 3) {
                override fun asJsonTuple() = JsonArray(2).apply {
                    add(0)
                    add(range.last)
                }

                @get:StringRes
                override val label = R.string.age_range_label_baby

                @get:StringRes
                override val title = R.string.age_range_title_baby
            },
            Toddler(3..5) {
                @get:StringRes
                override val label = R.string.age_range_label_toddler

                @get:StringRes
                override val title = R.string.age_range_title_toddler
            },
            SmallChild(6..7) {
                @get:StringRes
                override val label = R.string.age_range_label_small_child

                @get:StringRes
                override val title = R.string.age_range_title_small_child
            },
            Child(8..10) {
                @get:StringRes
                override val label = R.string.age_range_label_child

                @get:StringRes
                override val title = R.string.age_range_title_child
            },
            PreTeenager(11..12) {
                @get:StringRes
                override val label = R.string.age_range_label_pre_teenager

                @get:StringRes
                override val title = R.string.age_range_title_pre_teenager
            },
            /**
             * Ages above 99 are outside this range but still reach Teenager through the else
             * branch of getRangeByAge.
             */
            Teenager(13..99) {
                @get:StringRes
                override val label = R.string.age_range_label_teenager

                @get:StringRes
                override val title = R.string.age_range_title_teenager
            };

            /**
             * Both ends are inclusive, so Toddler gives [3, 5].
             */
            open fun asJsonTuple() = JsonArray(2).apply {
                add(range.first)
                add(range.last)
            }

            @get:StringRes
            abstract val label: Int

            @get:StringRes
            abstract val title: Int

            companion object {
                /**
                 * Ranges are tested in declaration order; age 6 fails Baby and Toddler and returns
                 * SmallChild, and any age matching none of the first five, such as 150, returns
                 * Teenager.
                 */
                fun getRangeByAge(age: Int) = when (age) {
                    in Baby.range -> Baby
                    in Toddler.range -> Toddler
                    in SmallChild.range -> SmallChild
                    in Child.range -> Child
                    in PreTeenager.range -> PreTeenager
                    else -> Teenager
                }

                /**
                 * Compares resource IDs and returns null when no entry has that label.
                 */
                fun getRangeByLabel(@StringRes label: Int) =
                    values().firstOrNull { it.label == label }
            }
        }
    }

    companion object : SerializedEnumTypes<ProfileType> {

        /**
         * Returns Adult then Kid; a subtype not listed here is not in the result.
         */
        override fun getAll() = arrayOf(Adult, Kid)
    }
}
