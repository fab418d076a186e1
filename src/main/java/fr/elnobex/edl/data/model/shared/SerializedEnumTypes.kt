package fr.elnobex.edl.data.model.shared

/**
 * Contain types that represent enum values identified by a serialized name
 */

interface SerializedEnumTypes<T : SerializedEnumTypes.SerializedType> {

    /**
     * Scans getAll in order, so the first match wins, and an unknown name throws
     * IllegalStateException.
     */
    fun getBySerializedName(serializedName: String): T =
        getAll().firstOrNull { it.serializedName == serializedName } ?: error("[$serializedName] is not a correct type")

    fun getAll(): Array<T>

    interface SerializedType {
        val serializedName: String
    }
}
