/*
 * Gson model mapping an `errors` object to lists of message strings.
 */
package fr.elnobex.edl.data.model

import com.google.gson.annotations.SerializedName

class ApiErrorResponse(
    @SerializedName("errors")
    val errors: HashMap<String, List<String>>
)
