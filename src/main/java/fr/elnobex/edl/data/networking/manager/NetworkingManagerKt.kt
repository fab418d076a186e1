package fr.elnobex.edl.data.networking.manager

/**
 * Use reified property to provide correct generic type at compile time.
 */
inline fun <reified T> NetworkingManager.create(): T {
    // T must be an interface, or Retrofit throws IllegalArgumentException.
    return retrofit.create(T::class.java)
}
