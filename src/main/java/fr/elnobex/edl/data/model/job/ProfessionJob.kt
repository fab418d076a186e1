/*
 * Gson-mapped pair of a profession's display name and numeric id.
 */
package fr.elnobex.edl.data.model.job

import com.google.gson.annotations.SerializedName

data class ProfessionJob(
    @SerializedName("name") val name: String,
    @SerializedName("id") val id: Int
)
