/*
 * Holds the per-star rating counts read from the JSON keys, and can flatten them into an array.
 */
package fr.elnobex.edl.data.model.product.rating

import com.google.gson.annotations.SerializedName

data class RatingsBreakdown(@SerializedName("five_stars") val fiveStars: Int,
                            @SerializedName("four_stars") val fourStars: Int,
                            @SerializedName("three_stars") val threeStars: Int,
                            @SerializedName("two_stars") val twoStars: Int,
                            @SerializedName("one_star") val oneStar: Int) {

    companion object {
        /**
         * The array goes from fewest to most stars: index 0 is one star and index 4 is five stars,
         * so 3 one-star and 10 five-star ratings give [3, …, 10].
         */
        fun RatingsBreakdown.toArray(): Array<Int> {
            return arrayOf(oneStar, twoStars, threeStars, fourStars, fiveStars)
        }
    }
}
